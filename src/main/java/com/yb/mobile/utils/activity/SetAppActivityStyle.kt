/*
 * Paints the navigation bar black and writes back a copy of the resources configuration with
 * fontScale fixed at 1.0, so the system font size setting is ignored for these resources.
 */
package com.yb.mobile.utils.activity

import android.app.Activity
import android.content.res.Configuration

import com.yb.mobile.R

/**
 * 设置全局 Activity 样式等
 */
fun applyActivityStyle(activity: Activity) {
    //navigation bar
    activity.window.navigationBarColor = activity.resources.getColor(R.color.black)

    //字体缩放固定为 1.0
    val resources = activity.window.context.resources
    val configuration = Configuration(resources.configuration)
    configuration.fontScale = 1.0f
    resources.updateConfiguration(configuration, resources.displayMetrics)
}
