/*
 * Sticker tile action implementing () -> Unit. After requireLoginWithDefaults returns true it
 * opens /edit-emoji with type=sticker, the route AiTextClick also uses, and then records a
 * tracking event.
 */
package com.yb.mobile.ui.emoji

import android.content.Context
import com.yb.mobile.store.login.requireLoginWithDefaults
import com.yb.mobile.utils.H5Utils
import com.yb.mobile.utils.spm.TrackUtils

/**
 * 贴纸
 */
internal class StickerClick(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        if (requireLoginWithDefaults(context, 2)) {
            H5Utils.navigateToH5(route = "/edit-emoji", param = "?type=sticker")
            TrackUtils.trackEvent(arrayOf("app_emoji_edit_sticker"))
        }
    }
}
