/*
 * Builds scaled padding from a list ordered top, start, bottom, end.
 */
package com.yb.ims.theme.modifier

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yb.ims.theme.helper.scaleDp

@Composable
fun Modifier.Companion.listPadding(list: List<Float>? = null): Modifier {
    // A null list gives all zeros, and missing indices fall back to 0. For example, listOf(4f, 8f)
    // gives top 4, start 8, bottom 0 and end 0.
    var padding = list ?: listOf(0f, 0f, 0f, 0f)
    val top = padding.getOrElse(0) { 0f }
    val start = padding.getOrElse(1) { 0f }
    val bottom = padding.getOrElse(2) { 0f }
    val end = padding.getOrElse(3) { 0f }
    // Reorders the values into Compose's start, top, end, bottom argument order.
    return padding(scaleDp(start), scaleDp(top), scaleDp(end), scaleDp(bottom))
}
