/*
 * Draws a soft rounded-rectangle shadow behind a composable using the platform Paint shadow layer.
 * iosShadow converts its colour to ARGB, skips fully transparent colours, and hooks drawIosShadow
 * into drawBehind with the node's size and an origin of 0,0. drawIosShadow scales the dp numbers
 * into pixels and, when asked, clips the rounded shape out of the canvas using a cached Path. It
 * then draws the shape with a transparent fill so only the shadow layer shows, and restores the
 * canvas. A preview shows the effect on a translucent card.
 */
package com.yb.ims.util.compose.modifiers

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yb.ims.core.YIMS
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.util.memoize

/**
 * 在Canvas对象的基础上添加iOS风格的阴影效果。
 *
 * @param ctx 应用程序的上下文对象，提供系统服务和其他环境资源。
 * @param size 阴影形状的大小。
 * @param radius 阴影的模糊半径。
 * @param dx 阴影在水平方向上的偏移量。
 * @param dy 阴影在垂直方向上的偏移量。
 * @param shapeRadius 阴影形状的圆角半径。
 * @param color 阴影的颜色。
 * @param clip 是否裁掉形状内部区域，只在形状外绘制阴影。
 * @param offsetX 形状左上角的横坐标。
 * @param offsetY 形状左上角的纵坐标。
 */
internal fun Canvas.drawIosShadow(
    ctx: YIMS,
    size: Size,
    radius: Float,
    dx: Float,
    dy: Float,
    shapeRadius: Float,
    color: Int,
    clip: Boolean,
    offsetX: Float,
    offsetY: Float
) {

    // Dp values arrive as plain numbers and are scaled by this rate into pixels; for example, a
    // 10dp radius at a rate of 3 becomes 30px.
    val density = LayoutModeInfo.current.dpRate

    // 初始化阴影参数，包括模糊半径、水平偏移、垂直偏移、形状圆角半径和颜色。
    val params = ShadowParams(radius * density, dx * density, dy * density, shapeRadius * density, color)

    // 保存当前Canvas状态。
    val state = save()

    // 需要时裁掉形状区域，避免阴影绘制在形状内部。
    if (clip) {
        // Paths are shared through PathCache by position, size and corner radius, so equal
        // geometry reuses one Path.
        val pathKey = "${offsetX}_${offsetY}_${size.width}_${size.height}_${params.shapeRadiusPx}"
        val path = PathCache.cache[pathKey] as Path? ?: Path().also {
            it.addRoundRect(offsetX, offsetY, offsetX + size.width, offsetY + size.height, params.shapeRadiusPx, params.shapeRadiusPx, Path.Direction.CW)
            PathCache.cache.put(pathKey,it)
        }
        // DIFFERENCE removes the rounded shape from the drawable area, so the transparent fill and
        // any shadow under the shape are not drawn.
        this.clipPath(path, Region.Op.DIFFERENCE)
    }

    // 使用备忘录模式优化Paint对象的创建，根据阴影参数进行调整。
    val paint = memoize({
        Paint().apply {
            this.color = android.graphics.Color.TRANSPARENT // 设置绘制区域内部为透明。
            // An opaque shadow color would take the paint's alpha (zero), so keep its alpha just below opaque.
            val shadowColor = if (params.shadowColor ushr 24 == 0xFF) params.shadowColor and 0xFEFFFFFF.toInt() else params.shadowColor
            this.setShadowLayer(params.radiusPx, params.dxPx, params.dyPx, shadowColor) // 设置阴影层。
        }
    },params)

    // 绘制矩形阴影。
    this.drawRoundRect(offsetX, offsetY, offsetX + size.width, offsetY + size.height, params.shapeRadiusPx, params.shapeRadiusPx, paint)

    // 恢复Canvas到绘制前的状态。
    this.restoreToCount(state)
}


/**
 * 为Modifier添加一个iOS风格的阴影效果。
 *
 * @param radius 阴影的模糊半径。
 * @param dx 阴影在水平方向上的偏移量。
 * @param dy 阴影在垂直方向上的偏移量。
 * @param shapeRadius 阴影形状的圆角半径。
 * @param color 阴影的颜色。
 * @param clip 是否裁掉形状内部区域，只在形状外绘制阴影。
 */
fun Modifier.iosShadow(
    radius : Dp,
    dx : Dp = 0.dp,
    dy : Dp = 0.dp,
    shapeRadius: Dp = 0.dp,
    color : Color = Color(0x55000000),
    clip: Boolean = true
): Modifier = this.run {
    val mColor = color.toArgb()
    // Alpha zero means nothing would show, so the modifier is returned unchanged and no draw step
    // is added.
    if(mColor.ushr(24) != 0) {
        // This is fetched once when the modifier is built, not on each draw.
        val ctx = YIMS.getInstance()
        // It is drawn before the node's content, so later modifiers such as a background paint
        // over it.
        drawBehind {
            drawIntoCanvas{ canvas->
                canvas.nativeCanvas.drawIosShadow(
                    ctx = ctx,
                    size = this.size,
                    radius = radius.value,
                    dx = dx.value,
                    dy = dy.value,
                    shapeRadius = shapeRadius.value,
                    color = mColor,
                    clip = clip,
                    offsetX = 0f,
                    offsetY = 0f,
                )
            }
        }
    } else this
}


@Preview(showBackground = true, widthDp = 100)
@Composable
fun PreviewIosShadow() {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(
            Brush.linearGradient(
                colorStops = *arrayOf(0.0f to Color.Transparent, 1f to Color(0xFFA4A4A4)
                )
            )
        )) {
        Box(modifier = Modifier
            .padding(20.dp)
            .run {
                // The shadow comes after the padding and before the background, so it measures the
                // same bounds; shapeRadius 20dp matches the 20dp rounded corners, which lines the
                // clipped area up with the card.
                this.iosShadow(radius = 10.dp, dx = 0.dp, dy = 5.dp, shapeRadius = 20.dp, color = Color(0xA0FF0000))
            }
            .background(color = Color.White.copy(alpha = 0.60f), shape = androidx.compose.foundation.shape.RoundedCornerShape(20.dp))
            .fillMaxSize())
    }
}
