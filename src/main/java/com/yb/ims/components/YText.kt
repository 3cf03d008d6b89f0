package com.yb.ims.components

import android.graphics.RectF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.DpSize
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.style.common.YTextStyle
import com.yb.ims.util.compose.canvas.drawGlyphWithAlign
import com.yb.ims.util.compose.canvas.drawTextWithAlign
import com.yb.ims.util.compose.canvas.getOrCreatePaint
import com.yb.ims.util.compose.canvas.measureGlyphRect
import com.yb.ims.util.compose.canvas.measureTextSize
import com.yb.ims.util.compose.canvas.sizeToDp

/**
 * 基于主题样式生成 Text 控件
 *
 * Composable function to render a styled text element using the given [text].
 *
 * @param text The text to display.
 * @param modifier Modifier for layout and behavior.
 * @param style Optional text style configuration including offset and visibility; nothing is shown unless it is visible.
 */
@Composable
fun YText(
    text: String,
    style: YTextStyle?,
    modifier: Modifier = Modifier
) {
    // visible is compared with true, so a null flag hides the text just as false does.
    if (style != null && style.visible == true) {
        Text(
            text = text,
            modifier = modifier.withOffset(offset = style.offset),
            style = style.toTextStyle()
        )
    }
}

/**
 * 基于 Canvas 的文本渲染控件，支持精细测量和绘制。
 *
 * Composable function to render text onto a Compose Canvas with fine control over layout, size, and alignment.
 * Single-character text is sized by its glyph bounds, longer text by its measured text size.
 *
 * @param text The text to render.
 * @param style Optional text style configuration including offset and visibility; nothing is drawn unless it is visible.
 * @param modifier Modifier for layout and behavior.
 */
@Composable
fun YTextCanvas(
    text: String,
    style: YTextStyle?,
    modifier: Modifier = Modifier
) {
    // visible is compared with true, so a null flag draws nothing.
    if (style != null && style.visible == true) {
        val paint = getOrCreatePaint(style)

        // The size is cached per text and paint and is measured again only when either changes.
        val size: DpSize = remember(text, paint) {
            // Single characters use glyph bounds so the canvas hugs the visible ink. The draw
            // branch below tests the same condition, so the rectangle it fills matches how it was
            // measured.
            if (text.length == 1) {
                val rect = measureGlyphRect(text, paint, null)
                sizeToDp(Size(rect.width().toFloat(), rect.height().toFloat()))
            } else {
                sizeToDp(measureTextSize(text, paint, null))
            }
        }

        Canvas(
            modifier = modifier
                .size(size)
                .withOffset(style.offset),
            onDraw = {
                val canvas = this.drawContext.canvas.nativeCanvas

                if (text.length == 1) {
                    // The rectangle covers the whole canvas, which was sized from the measurement
                    // above, so alignment happens inside the measured box.
                    val rectF = RectF(0f, 0f, this.size.width, this.size.height)
                    canvas.drawGlyphWithAlign(
                        text,
                        style,
                        rectF
                    )
                } else {
                    val rectF = RectF(0f, 0f, this.size.width, this.size.height)
                    canvas.drawTextWithAlign(
                        text,
                        style,
                        rectF,
                        Alignment.Center,
                        listOf(1f, 1f),
                        Offset.Zero,
                        false
                    )
                }
            }
        )
    }
}

/**
 * 应用偏移量的修饰扩展函数
 *
 * Extension function to apply a scaled offset to a modifier.
 *
 * @param offset The offset as a list of [x, y]; missing values count as 0.
 */
@Composable
fun Modifier.withOffset(offset: List<Float>?): Modifier {
    // A null or short list yields 0 for each missing axis, e.g. [4f] moves only x.
    val offsetX = offset?.getOrNull(0) ?: 0f
    val offsetY = offset?.getOrNull(1) ?: 0f

    return this.offset(
        x = offsetX.scaleDp(),
        y = offsetY.scaleDp()
    )
}
