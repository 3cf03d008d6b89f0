/*
 * Click action for the AI redraw banner, usable directly as onClick because it implements () ->
 * Unit; only when requireLoginWithDefaults returns true does it open /ai-redraw and then record a
 * tracking event.
 */
package com.yb.mobile.ui.emoji

import android.content.Context
import com.yb.mobile.store.login.requireLoginWithDefaults
import com.yb.mobile.utils.H5Utils
import com.yb.mobile.utils.spm.TrackUtils

/**
 * AI重绘
 */
internal class AiRedrawClick(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        if (requireLoginWithDefaults(context, 2)) {
            H5Utils.navigateToH5("/ai-redraw")
            TrackUtils.trackEvent(arrayOf("app_emoji_edit_ai_redraw"))
        }
    }
}
