/*
 * Caps the feedback text at 1440 characters on each edit and keeps a separate count state in step
 * with the stored text.
 */
package com.yb.mobile.ui.setting

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class FeedbackTextChangeHandler(
    private val textState: MutableState<TextFieldValue>,
    private val textCount: MutableIntState
) : (TextFieldValue) -> Unit {
    override fun invoke(newText: TextFieldValue) {
        val limitedText = newText.text.let {
            if (it.length > 1440) it.substring(0, 1440) else it
        }
        textState.value = newText.copy(text = limitedText)
        // The count is taken from the already truncated stored text, so a 1500-character paste
        // sets it to 1440.
        textCount.intValue = textState.value.text.length
    }
}
