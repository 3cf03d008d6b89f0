package com.yb.ims.util.compose.modifiers

import android.content.Context
import android.provider.Settings

object NavigationBarDetector {
    /**
     * The height in px that a bottom gap must exceed to count as a navigation bar: the gesture
     * handle area (framework dimen navigation_bar_gesture_height), 0 when the framework has none.
     */
    fun gestureBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_gesture_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * True when the device navigates by full-screen gestures, so no navigation bar is drawn:
     * navigation_mode 2 (gestural), or a vendor full-screen gesture switch turned on.
     */
    fun isFullScreenGesture(context: Context): Boolean {
        val resolver = context.contentResolver
        return try {
            Settings.Secure.getInt(resolver, "navigation_mode", 0) == 2 ||
                Settings.Global.getInt(resolver, "force_fsg_nav_bar", 0) != 0 ||
                Settings.Global.getInt(resolver, "navigationbar_is_min", 0) != 0
        } catch (e: Exception) {
            false
        }
    }
}
