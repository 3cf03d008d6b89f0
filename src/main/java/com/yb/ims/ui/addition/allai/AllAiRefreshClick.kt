/*
 * Click handler that only takes a keyboard screenshot, without event tracking.
 */
package com.yb.ims.ui.addition.allai

private object AllAiRefreshClick : () -> Unit {
    override fun invoke() = getKeyboardScreenshot()
}
