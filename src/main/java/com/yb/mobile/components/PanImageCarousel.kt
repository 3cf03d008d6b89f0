/*
 * Pans a large bitmap slowly across a smaller rounded viewport, looping forever. PanImageCarousel
 * fixes the box to the design viewport's aspect ratio and derives a scale from the real box width
 * to the design width. It also drives a 1-to-0 infinite animation that becomes an x/y shift in
 * design pixels. OverflowImageBox measures the image at full size but reports only the parent's
 * size, so the image spills past the box and the clip crops it.
 */
package com.yb.mobile.components

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

@Composable
fun OverflowImageBox(
    overflowWidth: Float,overflowHeight: Float,
    scale:Float = 1f,
    offset: Offset,
    painter: Painter,
    contentDescription: String? = "",
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val measurePolicy = remember (density,overflowWidth, overflowHeight) {
        MeasurePolicy { measurables, constraints ->
            val w = with(density) {overflowWidth.dp.toPx()}.toInt()
            val h = with(density) {overflowHeight.dp.toPx()}.toInt()
            // The child is forced to the full image size whatever the incoming constraints, while
            // the layout itself takes the parent's maximum size, so the extra is drawn outside the
            // bounds.
            val placeable = measurables.first().measure(
                Constraints.fixed(w, h)
            )
            layout(constraints.maxWidth, constraints.maxHeight) {
                placeable.placeRelative(0, 0)
            }
        }
    }
    Layout(
        content = {
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier
                    .width(overflowWidth.dp)
                    .height(overflowHeight.dp)
                    .graphicsLayer {
                        scaleX = scale
                        scaleY = scale
                        transformOrigin = TransformOrigin(0f, 0f)//default 0.5,0.5
                    }
                    .graphicsLayer {
                        // This translation sits in the inner layer, so the outer layer's scale
                        // also multiplies it, which means offset is given in unscaled image
                        // pixels.
                        translationX = offset.x
                        translationY = offset.y
                    }
                ,
            )
        },
        modifier = modifier,
        measurePolicy = measurePolicy
    )
}
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
fun PanImageCarousel(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int,
    imagePxWidth: Int = 1827,
    imagePxHeight: Int = 814,
    viewportPxWidth: Int = 694, // 视图宽度
    viewportPxHeight: Int = 363,
    durationMillis: Int = 15000,
    content: @Composable BoxWithConstraintsScope.() -> Unit = {} , // boxWithConstraints content
){
    val ratio = viewportPxWidth.toFloat() / viewportPxHeight.toFloat()
    val aspectRatio = modifier.aspectRatio(ratio)
    BoxWithConstraints(
        modifier = aspectRatio.clip(RoundedCornerShape(16.dp)),
    ) {
        /* viewport width,height px */
        val density = LocalDensity.current
        val vWidth =  with(density) { maxWidth.toPx()}
        val vHeight =  with(density) { maxHeight.toPx()}
        // Maps design pixels to screen pixels from the width alone; the fixed aspect ratio makes
        // the height follow the same factor, e.g. a 347 px wide box gives 347/694 = 0.5.
        val scaleX = vWidth / viewportPxWidth
        // 最大偏移量：viewport - image
        val maxHorizontalOffset = viewportPxWidth - imagePxWidth
        val maxVerticalOffset = viewportPxHeight - imagePxHeight
        val infinite = rememberInfiniteTransition(label = "banner")
        val offset by infinite.animateFloat(
            initialValue = 1f,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = durationMillis, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ), label = "banner",
        )
        // offset runs from 1 to 0, so x goes from -1133 (right side of the image showing) to 0
        // (left side) while y goes from 0 (top) to -451 (bottom); Restart then jumps back.
        val pixelOffsetX = (offset * maxHorizontalOffset.toFloat())
        val pixelOffsetY = ((1 - offset) * maxVerticalOffset.toFloat())
        // Image pixel sizes are passed as dp values so that OverflowImageBox's dp-to-px conversion
        // lands back on roughly the same pixel counts.
        OverflowImageBox(
            overflowWidth = with(density) {(imagePxWidth).toDp().value},
            overflowHeight  = with(density) {(imagePxHeight).toDp().value },
            scale = scaleX,
            offset =  Offset(pixelOffsetX, pixelOffsetY),
            painter = painterResource(imageRes),
            modifier = Modifier
        )
        // Drawn after the image, so it sits on top of the moving picture.
        content()
    }
}
