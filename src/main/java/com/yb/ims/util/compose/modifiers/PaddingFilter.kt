/*
 * Per-side flags, all false by default, marking which padding sides to remove.
 */
package com.yb.ims.util.compose.modifiers

// 去除单边padding
data class PaddingFilter(
    val start: Boolean = false,
    val end: Boolean = false,
    val top: Boolean = false,
    val bottom: Boolean = false
) {
    companion object {
        /**
         * Preset that removes only the bottom padding.
         */
        val bottomOnly = PaddingFilter(
            bottom = true
        )
    }
}
