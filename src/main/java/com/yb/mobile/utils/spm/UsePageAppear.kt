/*
 * Reports to Umeng how long a composable page stays on screen. The navigation-item overload
 * derives an spm id from the route and delegates to the string overload, which times the page from
 * entering composition until disposal.
 */
package com.yb.mobile.utils.spm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import com.umeng.analytics.MobclickAgent
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.utils.LogUtils
import com.yb.mobile.navigation.NavigationItem

@Composable
fun usePageAppear(item: NavigationItem, extraInfo: MutableMap<String, String> = mutableMapOf()) {
    // A route of "Home" gives "app_home", so the event becomes "app_home_appear".
    usePageAppear("app_${item.route.lowercase()}", extraInfo)
}

@Composable
fun usePageAppear(spmId: String, extraInfo: MutableMap<String, String> = mutableMapOf()) {
    val context = LocalContext.current
    // Keyed on Unit, the effect starts once on entry, and its dispose block runs once on exit.
    DisposableEffect(Unit) {
        val startTime = System.currentTimeMillis()
        onDispose {
            val endTime = System.currentTimeMillis()
            val appearTime = endTime - startTime
            // This writes into the caller's map, so a map that was passed in keeps this entry.
            extraInfo.put("duration", appearTime.toString())
            val eventId = "${spmId}_appear"
            try {
                // Any exception here is caught below and logged instead of crashing disposal.
                check(Umeng.inited) { "Umeng 未初始化" }
                if (extraInfo.isEmpty()) {
                    Umeng.trackEvent(eventId)
                } else {
                    MobclickAgent.onEventValue(Umeng.application, eventId, extraInfo, appearTime.toInt())
                }
            } catch (e: Exception) {
                LogUtils.logError("Umeng 埋点失败", e)
            }
            LogUtils.logInfo("[Spm] page appear time: $appearTime")
        }
    }
}
