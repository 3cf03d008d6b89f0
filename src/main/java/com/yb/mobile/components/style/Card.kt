/*
 * Gives a composable a dark rounded card fill with a multi-stop gradient outline drawn by the
 * project's gradBorder modifier. The preview applies it to a 200dp square.
 */
package com.yb.mobile.components.style

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yb.mobile.utils.compose.modifier.gradBorder

@Composable
fun Modifier.card(
    radius: Dp = 8.dp,
    borderWidth: Dp = 1.dp,
): Modifier {
    // Fill and outline share RoundedCornerShape(radius), so the outline follows the fill's
    // corners. Unlike button, the radius is not halved. The stops at 0, 0.6314 and 1 fade from
    // faint to opaque.
    return background(
        Color(0xFF202430),
        RoundedCornerShape(radius)
    ).gradBorder(
        borderWidth, shape = RoundedCornerShape(radius),
        start = Offset(1f, 1f),
        colors = listOf(
            0.0f to Color(0xFFABADFF).copy(alpha = 0.18793707f),
            0.6314f to Color(0xFF8598FF).copy(alpha = 0.6528901f),
            1.00f to Color(0xFF721487)
        )
    )
}

@Composable
private fun StylePreview() {
    // Card is applied before size, so its fill and border span exactly the 200×200 area with 16dp
    // corners.
    Box(modifier = Modifier.card(radius = 16.dp).size(200.dp, 200.dp))
}
