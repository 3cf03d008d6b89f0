package com.yb.ims.util.compose.modifiers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a horizontal line of the given width along the bottom edge, over the content. The line is
 * half a stroke above the edge, so all of it stays inside the bounds.
 */
@Composable
fun Modifier.borderBottom(width: Dp, color: Color): Modifier {
    return this.drawWithCache {
        onDrawWithContent {
            // Content is drawn first so the line paints on top of it instead of being hidden by a
            // background.
            drawContent()

            // Convert Dp to pixels
            val strokeWidthPx = width.toPx()

            // Create path for the bottom stroke
            val path = Path().apply {
                // Start point of the line
                moveTo(
                    0f,
                    size.height - strokeWidthPx/2  // Half the stroke width as offset from bottom
                )
                // End point of the line
                lineTo(
                    size.width,
                    size.height - strokeWidthPx/2
                )
            }

            // Draw the path
            drawPath(
                path = path,
                color = color,
                style = Stroke(width = strokeWidthPx)
            )
        }
    }
}

/**
 * Same as borderBottom but along the top edge, with a fixed 0.5.dp stroke.
 */
@Composable
fun Modifier.borderTop(color: Color): Modifier {
    return this.drawWithCache {
        onDrawWithContent {
            drawContent()

            // Convert Dp to pixels
            val strokeWidthPx = 0.5.dp.toPx()

            // Create path for the top stroke
            val path = Path().apply {
                // Start point of the line
                moveTo(
                    0f,
                    strokeWidthPx/2  // Half the stroke width as offset from top
                )
                // End point of the line
                lineTo(
                    size.width,
                    strokeWidthPx/2
                )
            }

            // Draw the path
            drawPath(
                path = path,
                color = color,
                style = Stroke(width = strokeWidthPx)
            )
        }
    }
}

@Composable
fun BottomStroke() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
    ) {
        // background comes before borderBottom so the black line is drawn over the white fill.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(100.dp) // 设置 Box 的大小
                .background(Color.White)
                .borderBottom(0.5.dp, Color.Black)
        ) {
        }
    }
}
