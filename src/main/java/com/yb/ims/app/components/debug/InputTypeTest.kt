/*
 * Provides a debug screen where the user picks an Android input class, flag and variation from
 * three dropdowns, and a Compose TextField is configured to imitate that choice.
 * DropdownMenuSelector is a button that opens a menu, keeps its own label and reports each pick
 * through a callback. InputTypeSelector keeps three integer states that those callbacks write. On
 * each recomposition the TextField reads these states to set single-line mode, password masking
 * and keyboard type. The three integers are never OR-ed into one InputType value; each is compared
 * on its own.
 */
package com.yb.ims.app.components.debug

import android.text.InputType
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * The label state is local to each selector, so the parent cannot reset it; it starts as a
 * placeholder and then shows the last item picked.
 */
@Composable
fun DropdownMenuSelector(items: List<String>, onItemSelected: (String) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    val selectedItem = remember { mutableStateOf("Select an option") }

    Box {
        // Tapping the button toggles the menu, and tapping outside closes it through
        // onDismissRequest.
        TextButton(onClick = { expanded.value = !expanded.value }) {
            Text(text = selectedItem.value)
        }

        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // Each entry calls the parent callback first, then updates the label and closes the
            // menu; duplicate strings in items produce identical entries.
            items.forEach { item ->
                DropdownMenuItem(text = { Text(item) }, onClick = {
                    onItemSelected(item)
                    selectedItem.value = item
                    expanded.value = false
                })
            }
        }
    }
}

@Composable
fun InputTypeSelector() {
    // Class starts as Text while flags and variation start as TYPE_NULL, even though every
    // dropdown only shows its placeholder at first.
    val selectedClass = remember { mutableStateOf(InputType.TYPE_CLASS_TEXT) }
    val selectedFlags = remember { mutableStateOf(InputType.TYPE_NULL) }
    val selectedVariation = remember { mutableStateOf(InputType.TYPE_NULL) }

    val textValue = remember { mutableStateOf(TextFieldValue("")) }

    // Clear the text whenever the selected input type changes
    LaunchedEffect(selectedFlags.value, selectedVariation.value, selectedClass.value) {
        // A fresh TextFieldValue also resets the cursor and selection; the effect also runs on
        // first composition, clearing an already empty field.
        textValue.value = TextFieldValue("")
    }

    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(text = "Select Input Class:")
        DropdownMenuSelector(items = listOf("Text", "Number", "Phone", "Date/Time")) {
            // Any label not listed maps to TYPE_NULL, which matches no class branch below, so the
            // keyboard falls back to Text.
            selectedClass.value = when (it) {
                "Text" -> InputType.TYPE_CLASS_TEXT
                "Number" -> InputType.TYPE_CLASS_NUMBER
                "Phone" -> InputType.TYPE_CLASS_PHONE
                "Date/Time" -> InputType.TYPE_CLASS_DATETIME
                else -> InputType.TYPE_NULL
            }
        }

        Text(text = "Select Input Flags:")
        DropdownMenuSelector(items = listOf("None", "Auto Complete", "Auto Correct", "Multi Line")) {
            // "None" reaches the else branch. Flags are compared by equality, so only an exact
            // Multi Line choice makes the field multi-line.
            selectedFlags.value = when (it) {
                "Auto Complete" -> InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
                "Auto Correct" -> InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
                "Multi Line" -> InputType.TYPE_TEXT_FLAG_MULTI_LINE
                else -> InputType.TYPE_NULL
            }
        }

        Text(text = "Select Input Variation:")
        DropdownMenuSelector(items = listOf("Normal", "Email", "Password", "Phone")) {
            // The variation is read only when the class is Text. For example, Number plus Password
            // gives a Number keyboard with no masking.
            selectedVariation.value = when (it) {
                "Email" -> InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                "Password" -> InputType.TYPE_TEXT_VARIATION_PASSWORD
                "Phone" -> InputType.TYPE_TEXT_VARIATION_PHONETIC
                else -> InputType.TYPE_NULL
            }
        }

        Spacer(modifier = Modifier.size(16.dp))

        TextField(
            value = textValue.value,
            onValueChange = {
                textValue.value = it
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("InputType Test") },
            singleLine = selectedFlags.value != InputType.TYPE_TEXT_FLAG_MULTI_LINE,
            visualTransformation = if (selectedClass.value == InputType.TYPE_CLASS_TEXT &&
                selectedVariation.value == InputType.TYPE_TEXT_VARIATION_PASSWORD
            ) {
                // Masking needs both conditions: class Text and variation Password.
                PasswordVisualTransformation()
            } else {
                VisualTransformation.None
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = when (selectedClass.value) {
                    // Email and Password variations each get their own keyboard; Normal and Phone
                    // fall to Text.
                    InputType.TYPE_CLASS_TEXT -> when (selectedVariation.value) {
                        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS -> KeyboardType.Email
                        InputType.TYPE_TEXT_VARIATION_PASSWORD -> KeyboardType.Password
                        else -> KeyboardType.Text
                    }
                    InputType.TYPE_CLASS_NUMBER -> KeyboardType.Number
                    InputType.TYPE_CLASS_PHONE -> KeyboardType.Phone
                    // Date/Time has no matching KeyboardType here, so it uses the plain Text
                    // keyboard.
                    InputType.TYPE_CLASS_DATETIME -> KeyboardType.Text
                    else -> KeyboardType.Text
                },
                imeAction = ImeAction.Next,
            )
        )
    }
}
