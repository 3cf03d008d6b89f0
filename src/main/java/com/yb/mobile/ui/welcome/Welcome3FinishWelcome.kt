/*
 * Calls finishWelcome when invoked and takes no input.
 */
package com.yb.mobile.ui.welcome

/**
 * Welcome3 页面的回调。
 * 结束欢迎流程。
 */
private class Welcome3FinishWelcome : () -> Unit {
    override fun invoke() {
        finishWelcome()
    }
}
