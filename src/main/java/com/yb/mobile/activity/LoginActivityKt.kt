package com.yb.mobile.activity

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loginExternal(activity: Activity) {
    // Switches to the main dispatcher so callers may invoke this from any coroutine context.
    withContext(Dispatchers.Main) {
        val intent = Intent(activity, DouYinLoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent)
    }
}
