/*
 * Click handler that takes a keyboard screenshot and then records a screenshot analytics event.
 */
package com.yb.ims.ui.addition.allai

import com.yb.ims.framework.umeng.Umeng

private object AllAiScreenshotClick : () -> Unit {
    override fun invoke() {
        getKeyboardScreenshot()
        Umeng.trackEvent("all_ai_screenshot")
    }
}
