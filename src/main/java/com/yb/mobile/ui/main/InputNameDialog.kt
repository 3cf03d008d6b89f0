/*
 * Shows a modal dialog where the user edits a nickname, prefilled from the key-value preference
 * store under "PREF_PET_NAME". Typed text lives in a remembered TextFieldValue state. Each edit is
 * cut to three characters, and the confirm button is enabled only for two or three characters.
 * Confirming hands the text to MobileViewModel.updatePetName, while dismissing replaces
 * viewModel.mainStateMutable with a default MainState. A FocusRequester shared by a launch effect
 * and the text field puts focus in the field as soon as the dialog opens.
 */
package com.yb.mobile.ui.main

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.yb.mobile.R
import com.yb.mobile.ui.theme.constants.AppTextStyles
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.yb.ims.framework.MainPreference
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.ui.theme.constants.T
import com.yb.mobile.viewmodel.MobileViewModel

val inputNameDialogContent: @Composable () -> Unit = {
    Text(
        style = AppTextStyles.accentBody,
        text = stringResource(id = R.string.input_nickname),
    )
}

@Composable
fun InputNameDialog(
    viewModel: MobileViewModel,
) {
    // Remembered outside the Dialog, so one instance serves both the LaunchedEffect below and the
    // field's focusRequester modifier across recompositions.
    val textFieldFocusRequester = remember { FocusRequester() }
    // A back press or outside tap resets the main state to MainState() with dialogStatus 0; the
    // entered text is not saved on this path.
    Dialog(onDismissRequest = {
        viewModel.mainStateMutable.value = MainState()
    },){
        // The Unit key makes this run once, after the dialog's first composition. It runs in the
        // dialog's own composition, where the focusRequester modifier is attached by then, so the
        // field gets focus when the dialog opens.
        LaunchedEffect(Unit) {
            textFieldFocusRequester.requestFocus()
        }
        Card(
            modifier = Modifier.fillMaxSize(1f),
            shape = RoundedCornerShape(20.dp),
            backgroundColor = C.emeraldGreen,
        ) {
            Box(modifier = Modifier.fillMaxSize(1f),
                contentAlignment = Alignment.Center,) {
                Column(
                    modifier = Modifier
                        .fillMaxSize(1f)
                        .padding(Constants.dialogPadding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(text = stringResource(id = R.string.nickname),
                        modifier = Modifier.padding(Constants.itemSpacing),
                        style = T.bodyMedium)
                    // Read once when this part first composes, because remember has no key, so a
                    // later change to the stored name does not refresh an open dialog. An empty
                    // stored value gives an empty field with the placeholder shown.
                    val textState = remember {
                        mutableStateOf(
                            TextFieldValue(
                                MainPreference.getKv().decodeString("PREF_PET_NAME", "") as String
                            )
                        )
                    }
                    // keeps the cursor at the end of the text
                    val textFieldValue = textState.value.copy(
                        selection = TextRange(
                            textState.value.text.length,
                            textState.value.text.length
                        )
                    )
                    // Edits are clamped rather than rejected: pasting "abcde" stores "abc". On the
                    // next recomposition, the end-of-text selection built above replaces the
                    // field's selection, so the caret stays at the end after truncation too.
                    OutlinedTextField(
                        value = textFieldValue,
                        onValueChange = {
                            var newText = it
                            val maxLength = 3
                            if (newText.text.length > maxLength) {
                                newText = newText.copy(text = newText.text.substring(0, maxLength))
                            }
                            textState.value = newText
                        },
                        modifier = Modifier
                            .padding(vertical = Constants.itemSpacing)
                            .focusRequester(textFieldFocusRequester),
                        textStyle = T.bodyMedium,
                        placeholder = {
                            Text(text = stringResource(id = R.string.nickname))
                        },
                        trailingIcon = {
                            Image(
                                painter = painterResource(id = R.drawable.ic_close_circle_filled),
                                contentDescription = null,
                                modifier = Modifier
                                    .clickable(onClick = { textState.value = TextFieldValue("") }))
                        },
                        singleLine = false,
                        maxLines = 1,
                        colors = TextFieldDefaults.outlinedTextFieldColors(
                            focusedBorderColor = Color(0xFF333541),
                            unfocusedBorderColor = Color( 0xFF333541),
                        ),
                    )

                    Text(text = stringResource(id = R.string.input_nickname_full),
                        maxLines = 2,
                        style = T.captionDim)
                    // Recomputed on each recomposition from the current text: "" and "a" give
                    // false, while "ab" and "abc" give true. Edits stop at three characters, so
                    // the upper bound only matters for the prefilled stored name, which skips
                    // onValueChange. A four-character stored value leaves the button disabled
                    // until it is edited.
                    val btnEnable = textState.value.text.length in 2..3
                    // Reads textState when clicked, not when built, so the name sent is the one on
                    // screen at that moment.
                    val clickModify = {
                        viewModel.updatePetName(textState.value.text)
                    }

                    Button(
                        modifier = Modifier
                            .padding(top = Constants.itemSpacing)
                            .fillMaxSize(1f)
                            .clip(CircleShape)
                            .size(48.dp),
                        enabled = btnEnable,
                        onClick = clickModify,
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF5744A4))
                    ) {
                        // The label color follows btnEnable: white when the button can be pressed,
                        // pale blue otherwise.
                        Text(
                            text = stringResource(id = R.string.confirm2),
                            color = if (btnEnable) Color.White else C.paleBlue,
                            style = T.bodyLarge
                        )
                    }
                }
            }

        }
    }
}
