/*
 * Gets the InputMethodManager system service from the application context and asks it to show the
 * system dialog for switching the current input method.
 */
package com.yb.mobile.ui.welcome

import android.content.Context
import android.view.inputmethod.InputMethodManager
import splitties.init.appCtx

/**
 * 显示输入法选择器的回调。
 * 调用系统输入法管理服务，弹出输入法选择对话框供用户切换当前输入法。
 */
private class ShowInputMethodPicker : () -> Unit {
    override fun invoke() {
        val inputMethodManger = appCtx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManger.showInputMethodPicker()
    }
}
