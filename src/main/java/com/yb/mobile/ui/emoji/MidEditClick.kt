/*
 * Click action for the screen's title strip. When requireLoginWithDefaults returns true it opens
 * /mid-edit-emoji and then records the app_emoji_edit_mid event; otherwise it does nothing.
 */
package com.yb.mobile.ui.emoji

import android.content.Context
import com.yb.mobile.store.login.requireLoginWithDefaults
import com.yb.mobile.utils.H5Utils
import com.yb.mobile.utils.spm.TrackUtils

/**
 * 创作表情
 */
internal class MidEditClick(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        if (requireLoginWithDefaults(context, 2)) {
            H5Utils.navigateToH5("/mid-edit-emoji")
            TrackUtils.trackEvent(arrayOf("app_emoji_edit_mid"))
        }
    }
}
