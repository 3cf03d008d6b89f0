/*
 * Looks up themeColors by key, falling back to Color.White, or ARGB 0, when the key is missing.
 */
package com.yb.mobile.components.markdown.capture

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

object TempColors {
    @JvmField
    val colors = themeColors

    @JvmStatic
    fun getColor(key: String): Color {
        return colors[key] ?: Color.White
    }

    /**
     * A missing key gives 0, which is fully transparent black.
     */
    @JvmStatic
    fun getColorArgb(key: String): Int {
        return colors[key]?.toArgb() ?: 0
    }
}
