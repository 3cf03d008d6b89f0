/*
 * Draws a speech bubble behind any composable content: a rounded rectangle with a triangular arrow
 * on the side chosen by ArrowDirection, shifted along that side by an offset. The content Box sets
 * the outer Box's size, and the Canvas fills that same area, so the shape follows the content.
 * Both the content padding and the rectangle inset reserve the triangle's depth on the arrow side.
 * A preview shows an upward and a downward bubble.
 */
package com.yb.mobile.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * For TOP and BOTTOM, triangleSize.width is the arrow's base and height its depth; for START and
 * END the roles swap. arrowOffset is an Int added to pixel coordinates, so it moves the arrow in
 * pixels, not dp.
 */
@Composable
fun BubbleDialog(
    modifier: Modifier = Modifier,
    arrowDirection: ArrowDirection = ArrowDirection.TOP,
    arrowOffset: Int = 0,
    backgroundColor: Color = Color.White,
    borderColor: Color = Color.Black,
    borderWidth: Dp = 1.dp,
    triangleSize: DpSize = DpSize(10.dp, 5.dp),
    cornerRadius: Dp = 11.dp,
    content: @Composable () -> Unit
) {
    // Pads only the arrow side, by the triangle's depth plus the whole border width; with the
    // defaults and TOP that is 5 + 1 = 6dp.
    val contentPadding = when (arrowDirection) {
        ArrowDirection.TOP -> PaddingValues(top = triangleSize.height + borderWidth)
        ArrowDirection.BOTTOM -> PaddingValues(bottom = triangleSize.height + borderWidth)
        ArrowDirection.START -> PaddingValues(start = triangleSize.width + borderWidth)
        ArrowDirection.END -> PaddingValues(end = triangleSize.width + borderWidth)
    }

    // The Canvas uses matchParentSize and so adds nothing to measurement, which leaves the padded
    // content, or a size set by the modifier, to decide the bubble's size.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier.matchParentSize()
        ) {
            // These locals shadow the dp parameters with pixel values, and toSize below converts
            // both triangle dimensions the same way, so every coordinate that follows is in
            // pixels.
            val borderWidth = borderWidth.toPx()
            val cornerRadius = cornerRadius.toPx()
            val canvasHeight = size.height
            val canvasWidth = size.width
            val triangleSize = triangleSize.toSize()
            val triangleHalfWidth = triangleSize.width / 2f
            val triangleHalfHeight = triangleSize.height / 2f
            val halfBorderWidth = borderWidth / 2f
            // Pushes the rect's side on the arrow's side in by the triangle's depth (its height for
            // TOP and BOTTOM, its width for START and END), leaving a strip between the rect and
            // the canvas edge for the arrow.
            val arrowPadding =
                if (arrowDirection == ArrowDirection.TOP) triangleSize.height else 0f
            val bottomPadding =
                if (arrowDirection == ArrowDirection.BOTTOM) triangleSize.height else 0f
            val startPadding =
                if (arrowDirection == ArrowDirection.START) triangleSize.width else 0f
            val endPadding =
                if (arrowDirection == ArrowDirection.END) triangleSize.width else 0f

            // The half-border inset keeps the outer half of the centred stroke inside the canvas.
            // In the first preview (200 by 160, 2dp border, TOP, one pixel per dp) the rectangle
            // spans x 1 to 199 and y 6 to 159.
            val roundRect = RoundRect(
                left = halfBorderWidth + startPadding,
                top = halfBorderWidth + arrowPadding,
                right = canvasWidth - halfBorderWidth - endPadding,
                bottom = canvasHeight - halfBorderWidth - bottomPadding,
                topLeftCornerRadius = CornerRadius(cornerRadius),
                topRightCornerRadius = CornerRadius(cornerRadius),
                bottomLeftCornerRadius = CornerRadius(cornerRadius),
                bottomRightCornerRadius = CornerRadius(cornerRadius),
            )

            // The path for TOP and BOTTOM reads only the clamped X, and the path for START and END
            // only the clamped Y, since the other coordinate of the tip is a canvas edge. In the
            // first preview arrowX is 100.
            val arrowX = when (arrowDirection) {
                ArrowDirection.TOP, ArrowDirection.BOTTOM -> size.width / 2f + arrowOffset
                ArrowDirection.START, ArrowDirection.END -> size.width / 2f
            }
            val arrowY = when (arrowDirection) {
                ArrowDirection.TOP -> 0f
                ArrowDirection.BOTTOM -> canvasHeight
                ArrowDirection.START, ArrowDirection.END -> size.height / 2f + arrowOffset
            }
            // Keeps the arrow base clear of the rounded corners. coerceIn throws when its minimum
            // exceeds its maximum, and both clamps run for every direction. With the defaults, the
            // bubble needs a width of at least 33dp (0.5 + 11 + 5 = 16.5dp per side, and the
            // arrow's 10dp more for END) and a height of at least 28dp (0.5 + 11 + 2.5 = 14dp per side).
            val clampedArrowX = arrowX.coerceIn(
                halfBorderWidth + cornerRadius + triangleHalfWidth,
                roundRect.right - cornerRadius - triangleHalfWidth
            )
            // For START and END the rectangle's top and bottom are the canvas edges less the half
            // border, so these bounds keep the base between the corner arcs; a 40dp-high END
            // bubble with defaults clamps Y to 14 through 26.
            val clampedArrowY = arrowY.coerceIn(
                halfBorderWidth + cornerRadius + triangleHalfHeight,
                canvasHeight - halfBorderWidth - cornerRadius - triangleHalfHeight
            )

            // Rectangle and triangle are separate subpaths; each triangle's base lies on a
            // rectangle edge, so they touch without overlapping and one fill paints both.
            val path = Path().apply {
                addRoundRect(roundRect)

                // Draw triangle based on the direction
                when (arrowDirection) {
                    // In the first preview the tip is at (100, 0) and the base runs from (95, 6)
                    // to (105, 6), making the arrow 5 + 1 = 6 deep.
                    ArrowDirection.TOP -> {
                        moveTo(clampedArrowX, y = 0f)
                        lineTo(
                            clampedArrowX - triangleHalfWidth,
                            roundRect.top
                        )
                        lineTo(
                            clampedArrowX + triangleHalfWidth,
                            roundRect.top
                        )

                    }

                    // This base height equals roundRect.bottom, worked out from the same padding.
                    ArrowDirection.BOTTOM -> {
                        moveTo(clampedArrowX, canvasHeight)
                        lineTo(
                            clampedArrowX + triangleHalfWidth,
                            canvasHeight - bottomPadding - halfBorderWidth
                        )
                        lineTo(
                            clampedArrowX - triangleHalfWidth,
                            canvasHeight - bottomPadding - halfBorderWidth
                        )

                    }

                    // Here the depth is triangleSize.width, so the base sits on roundRect.left and
                    // spans triangleSize.height vertically.
                    ArrowDirection.START -> {
                        moveTo(0f, clampedArrowY)
                        lineTo(
                            triangleSize.width + halfBorderWidth,
                            clampedArrowY - triangleHalfHeight
                        )
                        lineTo(
                            triangleSize.width + halfBorderWidth,
                            clampedArrowY + triangleHalfHeight
                        )

                    }

                    // Mirrors START against the right canvas edge, with the base on
                    // roundRect.right.
                    ArrowDirection.END -> {
                        moveTo(canvasWidth, clampedArrowY)
                        lineTo(
                            roundRect.right,
                            clampedArrowY + triangleHalfHeight
                        )
                        lineTo(
                            roundRect.right,
                            clampedArrowY - triangleHalfHeight
                        )
                    }
                }

                // Closes only the triangle, joining its last base corner back to the tip;
                // addRoundRect already added a closed contour.
                close()
            }

            // The fill drawn afterwards covers the inner half of this stroke, so half the border
            // width shows outside the shape and most of the stroke along the seam between triangle
            // and rectangle is painted over. copy forces alpha to 0.8 whatever the given color's
            // alpha was.
            drawPath(
                path = path,
                color = borderColor.copy(alpha = 0.8f),
                style = Stroke(width = borderWidth)
            )

            drawPath(
                color = backgroundColor,
                path = path,
            )

        }

        // Only the arrow side is padded here, so any spacing on the other sides must come from the
        // content, as the preview's Text padding does.
        Box(
            modifier = Modifier
                .padding(contentPadding),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

/**
 * Stacks a TOP and a BOTTOM bubble, each full width and 160dp high, with a 2dp blue border on
 * yellow.
 */
@Composable
@Preview
private fun ExampleBubble() {
    Column(
        modifier = Modifier
            .size(200.dp)
            .background(Color.White, shape = RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BubbleDialog(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(160.dp),
            arrowDirection = ArrowDirection.TOP,
            backgroundColor = Color.Yellow,
            borderColor = Color.Blue,
            borderWidth = 2.dp
        ) {
            Text(
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(8.dp),
                text = """
                            EVENT TEXT
                            PPL
                            LDB/BRLT/SLT
                            """.trimIndent()
            )
        }
        BubbleDialog(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(160.dp),
            arrowDirection = ArrowDirection.BOTTOM,
            backgroundColor = Color.Yellow,
            borderColor = Color.Blue,
            borderWidth = 2.dp
        ) {
            Text(
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(8.dp),
                text = """
                            EVENT TEXT
                            PPL
                            LDB/BRLT/SLT
                            """.trimIndent()
            )
        }
    }

}
