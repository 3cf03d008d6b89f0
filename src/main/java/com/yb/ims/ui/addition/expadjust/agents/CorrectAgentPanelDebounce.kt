/*
 * Sends the current input text to the debounced request, and skips the call when the text is
 * empty.
 */
package com.yb.ims.ui.addition.expadjust.agents

import androidx.compose.runtime.State

internal suspend fun CorrectAgentPanelDebounce(reqDebounce: (String) -> Unit, textInput: State<String>) {
    if (textInput.value.isNotEmpty()) {
        reqDebounce(textInput.value)
    }
}
