package com.yb.ims.components

import android.view.View
import com.yb.ims.components.test.MyEditText

/**
 * 当输入框不可获焦时触发自定义逻辑
 *
 * Custom [View.OnClickListener] that triggers [unfocusedAction]
 * when the associated [MyEditText] is not focusable.
 *
 * @param editText The target edit text view whose focusable state is checked.
 * @param unfocusedAction The lambda to execute when the edit text is not focusable.
 */
class EditTextClickListener(
    val editText: MyEditText,
    val unfocusedAction: () -> Unit
) : View.OnClickListener {

    /**
     * Called when a click event is detected.
     * If the target [editText] is not focusable, the [unfocusedAction] will be invoked.
     *
     * @param view The view that was clicked.
     */
    override fun onClick(view: View?) {
        // Clicks pass through with no extra action while the field is focusable. The action runs
        // only when focus is disabled.
        if (!editText.isFocusable) {
            unfocusedAction()
        }
    }
}
