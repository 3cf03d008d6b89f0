/*
 * Converts dp to pixels using the system screen density.
 */
package com.yb.mobile.utils

import android.content.res.Resources
import androidx.compose.ui.unit.Dp

/** dp 换算为像素（按系统屏幕密度） */
fun dpToPx(dp: Number): Float = dp.toFloat() * Resources.getSystem().displayMetrics.density

fun Dp.dpToPx(): Float = dpToPx(value)

/**
 * Dp.dpToPx() compiles to the same JVM signature, so this overload needs another name.
 */
@JvmName("dpValueToPx")
fun dpToPx(dp: Dp): Float = dpToPx(dp.value)

fun Float.toPixels(): Float = dpToPx(this)
