/*
 * Shows a modal confirmation dialog controlled by a nullable MutableState. Assigning a
 * YDialogConfig opens the dialog, and setting the state back to null closes it. The config
 * supplies an optional heading, body content drawn inside the dialog's Column, and a row of
 * buttons built from YDialogAction entries.
 */
package com.yb.mobile.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.yb.mobile.components.style.button
import com.yb.mobile.components.style.dialog
import com.yb.mobile.ui.theme.constants.AppTextStyles

@Composable
fun YConfirm(
    dialogState: MutableState<YDialogConfig?>
) {
    // A null state means nothing is composed, so the dialog stays hidden until a caller assigns a
    // config.
    val config = dialogState.value ?: return
    // A back press or an outside tap clears the state, which recomposes this function into the
    // early return above.
    Dialog(
        properties = DialogProperties(),
        onDismissRequest = { dialogState.value = null }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .dialog()
                .padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // An empty title skips the heading, so no 6dp gap is left above the content.
            if (config.title.isNotEmpty()) {
                Text(
                    text = config.title,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = 6.dp),
                    style = AppTextStyles.headline
                )
            }

            // The content runs with this ColumnScope as its receiver, so it can use Column
            // modifiers such as align.
            config.content(this)
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each action has weight 1f, so the buttons share the row width equally. For
                // example, three actions each take a third of the width, less their padding.
                config.actions.forEach { action ->
                    Text(
                        text = action.text,
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .weight(1f)
                            .button(
                                primary = action.isPrimary,
                                onClick = {
                                    if (action.clickDismiss) {
                                        // The state is cleared before onClick runs, so a handler
                                        // that assigns a new config leaves the dialog open with
                                        // that config.
                                        dialogState.value = null
                                    }
                                    action.onClick()
                                }
                            ),
                        textAlign = TextAlign.Center,
                        style = AppTextStyles.spacedBody
                    )
                }
            }
        }
    }
}
