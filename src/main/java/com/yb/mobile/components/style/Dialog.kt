/*
 * Draws a translucent dark rounded panel with a fading gradient border for dialog surfaces. The
 * preview shows it at 200dp square with default values.
 */
package com.yb.mobile.components.style

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.dialog(radius: Dp = 12.dp, borderWidth: Dp = 2.dp): Modifier {
    // Fill alpha 0xE6 lets what lies beneath show through faintly. With no end given,
    // Brush.linearGradient runs from the top-left toward the bottom-right. The border therefore
    // fades from semi-transparent grey to fully transparent.
    return background(
        Color(0xE6202430),
        RoundedCornerShape(radius)
    ).border(
        borderWidth,
        brush = Brush.linearGradient(
            colors = listOf(
                Color(0x6D737373),
                Color(0x005F5F5F),
            ),
            start = Offset(0f, 0f),
        ),
        shape = RoundedCornerShape(radius)
    )
}

@Composable
private fun StylePreview() {
    // The defaults give 12dp corners and a 2dp border around the 200dp square.
    Box(
        modifier = Modifier
            .dialog()
            .size(200.dp, 200.dp)
    )
}
