package com.yb.ims.cordova.utils

import android.content.Context
import android.content.Intent

import com.yb.ims.cordova.H5Activity

fun navigate(ctx: Context, path: String) {
    val intent = Intent(ctx, H5Activity::class.java)
    // A path of "login" becomes the extra "/login.html".
    val subPath = "/$path.html"
    intent.putExtra("subPath", subPath)
    // NEW_TASK lets this start from a Context that is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    ctx.startActivity(intent, null)
}

/** Opens the H5 page [path] (for example "my-character"), as [navigate]. */
fun navigateToH5Url(ctx: Context, path: String) = navigate(ctx, path)
