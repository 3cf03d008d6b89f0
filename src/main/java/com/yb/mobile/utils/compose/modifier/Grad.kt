/*
 * Draws a border with a linear gradient whose start and end are fractions of the element's own
 * size. The measured size is held in state, set by onSizeChanged; each new size, color list or
 * offset rebuilds the brush in pixels, and border paints with it.
 */
package com.yb.mobile.utils.compose.modifier

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * 渐变色边框
 * @receiver Modifier
 * @param width Dp
 * @param shape Shape
 * @param start Offset
 * @param end Offset
 * @param colors MutableList<Pair<Float, Color>>
 * @return Modifier
 */
@Composable
fun Modifier.gradBorder(
    width: Dp = 1.dp,
    shape: Shape = RectangleShape,
    start: Offset = Offset.Zero,
    end: Offset = Offset(0f, 1f),
    colors: List<Pair<Float, Color>> // [(0.0f, Color.Red), (1.0f, Color.Blue)]
): Modifier {
    // Zero until the first layout reports a size; writing it triggers recomposition and a new
    // brush.
    var size by remember {
        mutableStateOf(IntSize.Zero)
    }

    val gradBrush = remember(size, colors, start, end) {
        // Before measurement, use the library's default gradient points instead of collapsing both
        // points onto the origin.
        if (size.width == 0 || size.height == 0) {
            return@remember Brush.linearGradient(
                colorStops = colors.toTypedArray(),
            )
        }

        // Example: start (0,0) and end (1,1) on a 200×100 pixel box give points (0,0) and
        // (200,100), a diagonal gradient.
        Brush.linearGradient(
            colorStops = colors.toTypedArray(),
            start = Offset(start.x * size.width, start.y * size.height),
            end = Offset(end.x * size.width, end.y * size.height),
        )
    }

    return onSizeChanged {
        size = it
    }.border(width, gradBrush, shape)
}

/**
 * Shows a 100 dp white rounded box with a 2 dp diagonal blue, magenta and yellow border.
 */
@Preview
@Composable
private fun Preview() {
    val colors = listOf(
        0.0f to Color.Blue,
        0.5f to Color.Magenta,
        1.0f to Color.Yellow
    )
    val shape = RoundedCornerShape(12.dp)
    Box(
        modifier = Modifier
            .gradBorder(
                width = 2.dp,
                shape = shape,
                start = Offset.Zero,
                end = Offset(1f, 1f),
                colors = colors
            )
            .background(Color.White, shape)
            .size(100.dp)
    )
}
