/*
 * Calls finishWelcome when invoked, like the Welcome3 callback.
 */
package com.yb.mobile.ui.welcome

/**
 * Welcome4 页面的回调。
 * 结束欢迎流程。
 */
private class Welcome4FinishWelcome : () -> Unit {
    override fun invoke() {
        finishWelcome()
    }
}
