/*
 * Refresh handler that passes the text held in textInput at tap time to the debounced request. It
 * does not check for empty text itself.
 */
package com.yb.ims.ui.addition.expadjust.agents

import androidx.compose.runtime.State

internal class RequestDebounceAction(private val reqDebounce: (String) -> Unit, private val textInput: State<String>) :
    () -> Unit {
    override fun invoke() {
        reqDebounce(
            textInput.value,
        )
    }
}
