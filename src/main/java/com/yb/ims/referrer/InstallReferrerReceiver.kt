/*
 * Receives the Play Store install referrer broadcast and saves its "referrer" extra in
 * MainPreference.kv under the key "referrer".
 */
package com.yb.ims.referrer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.LogUtils
import com.yb.ims.framework.MainPreference

class InstallReferrerReceiver : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        try {
            // Broadcasts with any other action are ignored.
            if ("com.android.vending.INSTALL_REFERRER" != intent.action)
                return
            // Without a referrer extra, nothing is written and any stored value stays.
            val res = intent.getStringExtra("referrer") ?: return
            when (val value: Any = res) {
                is Boolean -> MainPreference.kv.encode("referrer", value)
                is Int -> MainPreference.kv.encode("referrer", value)
                is Long -> MainPreference.kv.encode("referrer", value)
                is Float -> MainPreference.kv.encode("referrer", value)
                else -> MainPreference.kv.encode("referrer", res)
            }
        } catch (e: Exception) {
            // Any failure, including from the store write, is logged and swallowed so the receiver
            // does not crash.
            LogUtils.e(e)
        }
    }
}
