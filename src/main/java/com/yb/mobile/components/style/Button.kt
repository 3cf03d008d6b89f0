/*
 * Styles any composable as a pill-shaped button by chaining a fill, an outline, a disabled
 * dimming, click handling and inner padding onto the receiving Modifier. The preview places a
 * primary and a secondary button side by side.
 */
package com.yb.mobile.components.style

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yb.mobile.ui.base.noRippleClickable

/**
 * Corners use radius / 2, so the default 48.dp gives 24.dp corners, which turns a 48dp-tall
 * element into a full pill. A disabled button still shows, at half opacity.
 */
fun Modifier.button(
    radius: Dp = 48.dp,
    primary: Boolean = true,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
): Modifier {
    val fillColor = if (primary) Color(0xFF7C5FF3) else Color.Transparent
    // 主要按钮无边框，次要按钮有半透白边框
    val borderColor = if (primary) Color.Transparent else Color.White.copy(alpha = 0.35f)

    // Background and border come before padding, so they cover the whole padded box. The clickable
    // region also includes the 18dp/8dp padding. Alpha wraps everything drawn after it, including
    // content.
    return this
        .background(fillColor, RoundedCornerShape(radius / 2))
        .border(
            width = 1.dp,
            color = borderColor,
            shape = RoundedCornerShape(radius / 2)
        )
        .alpha(if (enabled) 1f else 0.5f)
        .noRippleClickable(enabled = enabled, onClick = onClick)
        .padding(horizontal = 18.dp, vertical = 8.dp)
}

@Composable
private fun StylePreview() {
    // Each empty Box gets half the row width from weight and a height of 16dp from the vertical
    // padding alone.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .button(radius = 48.dp, primary = true),
            contentAlignment = Alignment.TopStart,
        ) {}
        Box(
            modifier = Modifier
                .weight(1f)
                .button(radius = 48.dp, primary = false),
            contentAlignment = Alignment.TopStart,
        ) {}
    }
}
