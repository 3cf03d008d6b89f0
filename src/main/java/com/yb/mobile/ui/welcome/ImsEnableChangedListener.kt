/*
 * Ignores the boolean it receives and calls finishWelcome on every invocation.
 */
package com.yb.mobile.ui.welcome

/**
 * 输入法启用状态变化监听回调。
 * 触发时结束欢迎流程。
 */
private class ImsEnableChangedListener : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        finishWelcome()
    }
}
