/*
 * Provides the Umeng analytics helpers: a lookup from bottom navigation items to spm ids, and a
 * call that builds an event id from parts and sends it with optional attributes.
 */
package com.yb.mobile.utils.spm

import android.content.Context
import com.yb.ims.framework.umeng.Umeng
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.utils.AppManager

class TrackUtils {
    companion object {
        // 底部工具栏 spm tab 映射
        val spmIdByItem: Map<NavigationItem, String> = mapOf(
            NavigationItem.Templates to "d503324",
            NavigationItem.Room to "d503323",
            NavigationItem.Square to "d503323",
            NavigationItem.Mine to "d503325"
        )

        fun trackEvent(
            params: Array<String>,
            context: Context = AppManager.application,
            additionalInfo: MutableMap<String, String>? = null
        ) {
            // Joins the parts with underscores, so ["home", "click"] sends event "home_click". A
            // null attribute map is sent as an empty map.
            val eventId = params.joinToString("_")
            Umeng.trackEventWithParams(
                eventId,
                additionalInfo ?: emptyMap()
            )
        }
    }

}
