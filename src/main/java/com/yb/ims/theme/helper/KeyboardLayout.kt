/*
 * Scales design sizes to dp and sp by multiplying them by LayoutModeInfo.current.dpRate. It also
 * sorts a screen Configuration into portrait, square or landscape by its width-to-height ratio.
 * That mode string keys the width tables and picks padding, key count and extra height, so every
 * function that takes a mode expects one of those three strings.
 */
package com.yb.ims.theme.helper

import android.content.res.Configuration
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Keyed by the mode strings getLayoutMode returns; getWidthRatio divides the real screen width by
 * the entry here.
 */
val screenWidthDpByMode = mapOf(
    "portrait" to 375f,  // 手机竖屏宽度(dp)
    "square" to 706f,    // 小屏横屏宽度(dp)
    "landscape" to 930f  // 标准横屏宽度(dp)
)

val keyboardDesignWidthByMode = mapOf(
    "portrait" to 210f,  // 手机竖屏键盘设计图的高度(dp)
    "square" to 195f,    // 小屏键盘设计图的高度(dp)
    "landscape" to 195f   // 标准横屏键盘设计图的高度(dp)
)
val defaultPadding = PaddingValues(bottom = 16.dp)
/**
 * Reads the global LayoutModeInfo.current at each call, so results follow the last update; for
 * example, 10 with dpRate 2 gives 20.dp.
 */
fun Number.scaleDp(): Dp {
    return (this.toFloat() * LayoutModeInfo.current.dpRate).dp
}
val Number.scaleDp: Dp get() = scaleDp()

val Number.scaleSp: TextUnit get() = scaleSp()

@JvmName("scaleDpOf")
fun scaleDp(value: Number): Dp = value.scaleDp()

/** A design size already in dp, scaled like a number of dp. */
fun scaleDp(value: Dp): Dp = value.value.scaleDp()

@JvmName("scaleSpOf")
fun scaleSp(value: Number): TextUnit = value.scaleSp()

/**
 * Both bounds are exclusive: 800x400 dp gives 2.0, landscape; 600x600 gives 1.0, square; exactly
 * 1.5 falls to square; 400x800 gives 0.5, portrait.
 */
fun getLayoutMode(conf: Configuration): String {
    val ratio = conf.screenWidthDp.toFloat() / conf.screenHeightDp
    return when {
        ratio > 1.5 -> "landscape"
        ratio > 0.7 -> "square"
        else -> "portrait"
    }
}

fun Number.scaleSp(): TextUnit {
    return (this.toFloat() * LayoutModeInfo.current.dpRate).sp
}
fun getWidthRatio(conf: Configuration): Float {
    val screenWidthDp = conf.screenWidthDp
    val layoutMode = getLayoutMode(conf)
    // The mode comes from getLayoutMode, so the lookup finds a key; a 750 dp wide portrait screen
    // gives 750 / 375 = 2.
    return screenWidthDp.toFloat() /screenWidthDpByMode[layoutMode]!!
}
fun getKeyboardWidth(layoutMode: String, previewMode: Boolean): Float {
    // A mode outside the three keys makes this lookup throw.
    val baseWidth = screenWidthDpByMode[layoutMode]!!
    return if (layoutMode == "landscape" || layoutMode == "square") {
        // Preview mode reserves 128 dp beside the keys; in landscape that gives 930 - 16 * 2 - 128
        // = 770.
        val sidebandWidth = if (previewMode) 128f else 0f
        baseWidth - getPaddingDp(layoutMode) * 2 - sidebandWidth
    } else {
        baseWidth - getPaddingDp(layoutMode) * 2 // * 2 因padding在左右两侧各有一个
    }
}

fun getKeyWidth(layoutMode: String): Float {
    // Always measured as in preview mode; landscape gives 770 / 11 = 70, and portrait gives (375 -
    // 3) / 10 = 37.2.
    val keyboardWidth = getKeyboardWidth(previewMode = true, layoutMode = layoutMode)
    val keyCount = if (layoutMode == "landscape" || layoutMode == "square") 11f else 10f
    return keyboardWidth / keyCount
}

fun getExtraHeight(layoutMode: String): Dp {
    return if (layoutMode == "landscape") 240.scaleDp() else if (layoutMode == "square") 128.scaleDp() else 0.dp
}

fun getPaddingDp(layoutMode: String) =
    if (layoutMode == "landscape" || layoutMode == "square") {
        16f
    } else {
        1.5f
    }


fun getRowHeight(layoutMode: String) =
    if (layoutMode == "landscape") {
        280f
    } else if (layoutMode == "square") {
        56f
    } else {
        1.5f
    }

// Other names for the same scaling, used by the AI panels and popups: layoutDp/layoutSp and
// toLayoutDp/toLayoutSp scale by dpRate like scaleDp/scaleSp; keyboardSp is the property form.
fun layoutDp(value: Number): Dp = value.scaleDp()

fun layoutSp(value: Number): TextUnit = value.scaleSp()

fun Number.toLayoutDp(): Dp = scaleDp()

fun Number.toLayoutSp(): TextUnit = scaleSp()

fun Number.scaled(): Dp = scaleDp()

val Number.keyboardSp: TextUnit get() = scaleSp()

/**
 * Pixels to dp with the density kept in LayoutModeInfo.current.dpi.
 */
fun Number.pxToDp(): Dp = (this.toFloat() / LayoutModeInfo.current.dpi).dp
