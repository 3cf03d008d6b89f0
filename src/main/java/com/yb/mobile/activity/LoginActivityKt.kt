package com.yb.mobile.activity

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loginExternal(activity: Activity) {
    // Switches to the main dispatcher so callers may invoke this from any coroutine context.
    // AlipayLoginActivity is the (misnamed) Douyin sign-in activity.
    withContext(Dispatchers.Main) {
        val intent = Intent(activity, AlipayLoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent)
    }
}
