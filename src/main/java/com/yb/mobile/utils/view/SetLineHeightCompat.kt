/*
 * Sets a TextView's line height in sp by adding the difference between the target and the font's
 * natural height as extra spacing.
 */
package com.yb.mobile.utils.view

import android.graphics.Paint
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.ui.unit.TextUnit

fun TextView.setLineHeightCompat(heightSp: TextUnit) {
    val targetHeightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, heightSp.value, resources.displayMetrics)
    val fontMetricsInt: Paint.FontMetricsInt = paint.fontMetricsInt
    // The ascent is negative, so a 24px target with ascent -16 and descent 4 adds 4px.
    val additionalSpacing = targetHeightPx - (fontMetricsInt.descent - fontMetricsInt.ascent)
    // Ensure additionalSpacing is not negative if targetHeightPx is smaller than font's natural height
    val finalAdditionalSpacing = if (additionalSpacing < 0) 0f else additionalSpacing
    setLineSpacing(finalAdditionalSpacing, 1f)
}
