/*
 * Click action for the AI text tile, usable directly as onClick because it implements () -> Unit;
 * it does nothing unless requireLoginWithDefaults returns true.
 */
package com.yb.mobile.ui.emoji

import android.content.Context
import com.yb.mobile.store.login.requireLoginWithDefaults
import com.yb.mobile.utils.H5Utils
import com.yb.mobile.utils.spm.TrackUtils

internal class AiTextClick(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        if (requireLoginWithDefaults(context, 2)) {
            // The /edit-emoji route is shared with StickerClick, and only the type query value
            // tells the two apart.
            H5Utils.navigateToH5(route = "/edit-emoji", param = "?type=ai_text")
            TrackUtils.trackEvent(arrayOf("app_emoji_edit_ai_text"))
        }
    }
}
