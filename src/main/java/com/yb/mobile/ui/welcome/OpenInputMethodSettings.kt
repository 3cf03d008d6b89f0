/*
 * Opens the system input method settings screen by starting an ACTION_INPUT_METHOD_SETTINGS intent
 * from the top activity returned by ActivityUtils.
 */
package com.yb.mobile.ui.welcome

/**
 * 打开输入法设置界面的回调。
 * 通过系统隐式 Intent 跳转到输入法设置页面，引导用户在系统设置中启用本输入法。
 */
private class OpenInputMethodSettings : () -> Unit {
    override fun invoke() {
        val context = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        val intent = android.content.Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS)
        context.startActivity(intent)
    }
}
