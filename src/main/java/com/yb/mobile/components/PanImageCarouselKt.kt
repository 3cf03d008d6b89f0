/*
 * Declares a carousel composable over Int items; interval and duration both default to 500, the
 * gradient colour to black, and the overlay to nothing.
 */
package com.yb.mobile.components

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun PanImageCarousel(
    items: List<Int>,
    animationInterval: Long = 500,
    animationDuration: Int = 500,
    modifier: Modifier = Modifier,
    gradientColor: Color = Color.Black,
    overlay: @Composable BoxWithConstraintsScope.() -> Unit = {}
) {
}
