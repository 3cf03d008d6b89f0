package com.yb.ims.ui.addition.allai

import androidx.compose.runtime.MutableState
import com.yb.ims.components.test.ImeFocusChange
import com.yb.ims.components.test.MyEditText

/**
 * On each focus change, records whether an edit text currently holds focus.
 */
internal suspend fun observeFocusChange(
    change: ImeFocusChange,
    isShowInputTextView: MutableState<Boolean>
) {
    // Reads the shared focused edit text, so true while any one holds focus.
    isShowInputTextView.value = MyEditText.focusedEditText != null
}
