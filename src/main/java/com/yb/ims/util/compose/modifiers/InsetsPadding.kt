/*
 * Works out bottom padding that keeps content clear of the system navigation area, and turns it
 * into a Compose modifier. bottomInsetsPadding reads resources through YIMS.getInstance() and asks
 * navigationBarPosition where the bar sits. It derives a bottom value from a fixed 24dp margin and
 * keeps the larger of that and the caller's own bottom padding. Start, top and end pass through
 * unchanged. navigationBarPosition chains system settings, a framework resource and display-metric
 * gaps, and returns early at the first check that rules the bar out.
 */
package com.yb.ims.util.compose.modifiers

import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.yb.ims.core.YIMS
import com.yb.ims.framework.helper.device.AppDeviceInfo
import kotlin.math.max

/**
 * The default value is a fresh MutableState holding 0, used when no provider sets one.
 */
val LocalWindowInsetsCompat = compositionLocalOf { mutableStateOf(0) }

@Suppress("unused")
@Composable
fun Modifier.insetsPadding(baseline: Int = 2,paddingValues: PaddingValues? = null,
                           filter : PaddingFilter? = null): Modifier {
    // Only the bottom edge gets inset padding, no less than paddingValues' bottom; start, top and
    // end come from paddingValues.
    return this.padding(bottomInsetsPadding(baseline,paddingValues))
}

/**
 * Keeps one MutableState, starting at 0, across recompositions of the caller.
 */
@Composable
fun rememberWindowInsetsState() = remember { mutableStateOf(0) }

@Composable
fun bottomInsetsPadding(baseline: Int = 2,paddingValues: PaddingValues?=null):PaddingValues{
    val density = LocalDensity.current.density
    val context = LocalContext.current
    val deviceInfo =  remember {AppDeviceInfo.fromContext(context)}
    // Maps View's layout direction int onto the enum by ordinal: 0 gives Ltr and 1 gives Rtl.
    val direction= LayoutDirection.entries[LocalView.current.layoutDirection]
    // The value is recomputed only when one of these keys changes, so a change in the navigation
    // bar alone does not refresh it; screen density is not a key.
    return remember(baseline, paddingValues, direction, deviceInfo) {
        val ims = YIMS.getInstance()
        // The fixed 24dp margin in pixels, for example 72px at a density of 3.
        val bottomAppendPadding =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,24f,ims.resources.displayMetrics).toInt()
        val base = paddingValues ?: PaddingValues(0.dp)
        // Pixel values are divided by LocalDensity to get dp, so with matching densities the full
        // margin becomes 24dp again.
        PaddingValues(start = base.calculateStartPadding(direction), top = base.calculateTopPadding(),
            end = base.calculateEndPadding(direction), bottom = maxOf(base.calculateBottomPadding(), (when (ims.navigationBarPosition()) {
        NavigationBarPosition.BOTTOM -> {
            val navigationBarHeightId = ims.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            val navigationBarHeight = if(navigationBarHeightId>0) ims.resources.getDimensionPixelSize(navigationBarHeightId) else 0
            // Example at density 3: a 48dp bar is 144px, so max(0, 72 - 144) = 0 and the caller's
            // bottom padding wins; a bar shorter than 24dp leaves only the difference.
            max(0,bottomAppendPadding-navigationBarHeight)
        }
        // RIGHT and NONE both return the whole margin unchanged.
        NavigationBarPosition.RIGHT -> {
            bottomAppendPadding
        }
        NavigationBarPosition.NONE -> {
            bottomAppendPadding
        }
    }/density ).dp))
    }
}

/**
 * Checks run in order and any of them can return NONE early: system settings, then
 * NavigationBarDetector.isFullScreenGesture, then config_showNavigationBar, then the gap between the real and app
 * display metrics.
 */
private fun Context.navigationBarPosition(): NavigationBarPosition {
    try {
        // force_show_navbar set to 1 overrides the visibility flag; navigation_bar_visible
        // defaults to 1, so a missing setting counts as visible.
        val isGlobalShowDevice = Settings.Global.getInt(contentResolver, "force_show_navbar", 0) == 1
        if (!isGlobalShowDevice && Settings.Secure.getInt(contentResolver, "navigation_bar_visible", 1) != 1) {
            return NavigationBarPosition.NONE
        }
    } catch (e: Exception) {
        // 读取系统设置失败时，继续通过其他方式判断
    }
    // Full-screen gesture mode counts as having no bar, before any resource or metric check.
    if (NavigationBarDetector.isFullScreenGesture(this)) {
        return NavigationBarPosition.NONE
    }
    //通过配置资源获取是否显示了底部控件区域
    val id = this.resources.getIdentifier("config_showNavigationBar", "bool", "android")
    // When the framework resource is absent, the fallback repeats the gesture test, which has
    // already returned false at this point, so result is true.
    val result = if (id != 0) {
        this.resources.getBoolean(id)
    } else {
        !NavigationBarDetector.isFullScreenGesture(this)
    }
    //1. 存在底部，尺寸比底部控件的高度更高时，判定存在底部
    //2. 存在右侧，尺寸比底部右侧的宽度更大时，判定存在右侧
    //3. 其他， 判定不存在任何边的
    if (result == false) {
        //3. 底部 右侧控件未显示
        return NavigationBarPosition.NONE
    }
    // 先确认屏幕上确实留出了导航栏区域
    val isNavigationBarShowing = this
        .let {
            // getRealMetrics gives the whole display and getMetrics the app's area, so their
            // difference is the space the system keeps. Example: a real height of 2400 and an app
            // height of 2280 leave 120px, which in portrait counts only if it exceeds
            // gestureBarHeight.
            val windowManager = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val defaultDisplay = windowManager.defaultDisplay
            val realDisplayMetrics = DisplayMetrics()
            val appDisplayMetrics = DisplayMetrics()
            defaultDisplay.getRealMetrics(realDisplayMetrics)
            defaultDisplay.getMetrics(appDisplayMetrics)
            val bottomOffset = NavigationBarDetector.gestureBarHeight(it)
            // In portrait, the height gap must exceed NavigationBarDetector.gestureBarHeight. In landscape, any
            // width gap also counts. Other orientations give false.
            when (it.resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT ->
                    realDisplayMetrics.heightPixels - appDisplayMetrics.heightPixels > bottomOffset
                Configuration.ORIENTATION_LANDSCAPE ->
                    realDisplayMetrics.heightPixels - appDisplayMetrics.heightPixels > bottomOffset ||
                        realDisplayMetrics.widthPixels - appDisplayMetrics.widthPixels > 0
                else -> false
            }
        }
    if (!isNavigationBarShowing) {
        return NavigationBarPosition.NONE
    }

    //1. 底部 右侧控件显示
    val orientation = this.resources.configuration.orientation
    // The same metrics are measured again here to choose the side.
    val (heightOffset, widthOffset) = this
        .let {
            val windowManager = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val defaultDisplay = windowManager.defaultDisplay
            val realDisplayMetrics = DisplayMetrics()
            val appDisplayMetrics = DisplayMetrics()
            defaultDisplay.getRealMetrics(realDisplayMetrics)
            defaultDisplay.getMetrics(appDisplayMetrics)
            (realDisplayMetrics.heightPixels - appDisplayMetrics.heightPixels) to
                (realDisplayMetrics.widthPixels - appDisplayMetrics.widthPixels)
        }
    val bottomOffset = NavigationBarDetector.gestureBarHeight(this)

    // In landscape the width gap is checked first, so a device with both gaps is reported as
    // RIGHT.
    when (orientation) {
        Configuration.ORIENTATION_PORTRAIT ->
            if (heightOffset > bottomOffset) {
                return NavigationBarPosition.BOTTOM
            } else {
                return NavigationBarPosition.NONE
            }
        Configuration.ORIENTATION_LANDSCAPE -> {
            when {
                widthOffset > 0 -> return NavigationBarPosition.RIGHT
                heightOffset > bottomOffset -> return NavigationBarPosition.BOTTOM
                else -> return NavigationBarPosition.NONE
            }
        }

        else -> return NavigationBarPosition.NONE
    }
}

/** bottomInsetsPadding with these padding values as the base. */
@Composable
fun PaddingValues.bottomInsetsPadding(baseline: Int = 2): PaddingValues = bottomInsetsPadding(baseline, this)
