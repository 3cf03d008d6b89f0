/*
 * Draws text on an Android Canvas, aligned inside a RectF, using Paints built from YTextStyle and
 * kept in the shared paintCache. drawGlyphWithAlign handles a single character: it takes the ink
 * bounds for width and the font's ascent-to-descent for height. It hands longer strings to
 * drawTextWithAlign, which measures advance width instead. Both scale the measured size, align it
 * with computeAlignedOffset, add style and caller offsets in dpi × dpRate units, and turn the
 * aligned top edge into a baseline by subtracting ascent.
 */
package com.yb.ims.util.compose.canvas

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.style.common.YTextStyle
import com.yb.ims.util.memoize

/**
 * paint 可以按照 yTextStyle 建一个缓存，省去每次新建。
 */
val paintCache = mutableMapOf<YTextStyle, Paint>()

/**
 * 绘制单个字形；多于一个字符时按文字绘制。
 */
fun Canvas.drawGlyphWithAlign(
    text: String?,
    textStyle: YTextStyle = YTextStyle(),
    bounds: RectF,
    align: BiasAlignment = Alignment.Center as BiasAlignment,
    scale: List<Float> = listOf(1f, 1f),
    offset: Offset = Offset.Zero,
    memoize: Boolean = false
) {
    // A style whose visible is explicitly false draws nothing, as does null or empty text; a null
    // visible still draws.
    if (textStyle.visible == false || text.isNullOrEmpty())
        return

    // 根据实际情况确定是单个还是多个
    if (text.length > 1)
        // Multi-character text is measured by advance width instead of glyph bounds.
        drawTextWithAlign(text, textStyle, bounds, align, scale, offset, memoize)
    else {
        val magnification = LayoutModeInfo.current.dpi * LayoutModeInfo.current.dpRate
        val widthMultiplier = scale.getOrElse(0) { 1f }
        val heightMultiplier = scale.getOrElse(1) { widthMultiplier }

        // The Paint comes from paintCache, so equal styles share one Paint object across calls.
        val paint = getOrCreatePaint(textStyle)
        //获取字形大小，可按 text 和 paint 缓存
        val glyphBounds = if (memoize)
            // The result is requested from memoize under the key "glyphSize" together with the
            // text and paint.
            memoize({ measureGlyphRect(text, paint, null) }, "glyphSize", text, paint)
        else
            measureGlyphRect(text, paint, null)

        // 得到对齐后的偏移
        val textSizePx = Size(glyphBounds.width().toFloat() * widthMultiplier, glyphBounds.height().toFloat() * heightMultiplier)
        // Drawing later subtracts glyphBounds.left, so the glyph's ink edge, not the pen origin,
        // sits at the aligned x.
        val alignmentOffset = computeAlignedOffset(align, Rect().also { bounds.roundOut(it) }, textSizePx)

        // 再加上 YStyle 中指定的 offset, 默认为 0
        val finalOffset = alignmentOffset +
                ((textStyle.offset?.run { Offset((getOrNull(0) ?: 0f) * magnification, (getOrNull(1) ?: 0f) * magnification) }) ?: Offset.Zero) + Offset(
            x = offset.x * magnification, // dpi 不影响流程，只是让坐标体系一致
            y = offset.y * magnification
        )

        // 绘制, 注意这里要考虑 baseline 偏移
        drawText(
            text,
            finalOffset.x - glyphBounds.left,
            finalOffset.y - paint.fontMetrics.ascent,
            paint
        )
    }
}

/**
 * 绘制文字带对齐方式
 */
fun Canvas.drawTextWithAlign(
    text: String?,
    textStyle: YTextStyle,
    bounds: RectF,
    align: Alignment,
    scale: List<Float> = listOf(1f, 1f),
    offset: Offset = Offset.Zero,
    memoize: Boolean = false
) {
    if (textStyle.visible == false || text.isNullOrEmpty())
        return

    // This factor converts style and caller offsets to pixels; getOrCreatePaint uses the same
    // factor for textSize.
    val magnification = LayoutModeInfo.current.dpi * LayoutModeInfo.current.dpRate
    val widthMultiplier = scale.getOrElse(0) { 1f }
    val heightMultiplier = scale.getOrElse(1) { widthMultiplier }

    val paint = getOrCreatePaint(textStyle)

    //用 FontMetrics 计算文字高度
    val metrics = paint.fontMetrics
    //文字宽度与 FontMetrics 高度，可按 text 和 paint 缓存
    val textSizePx = if (memoize)
        // For example, an ascent of −30 and a descent of 8 give a height of 38, and the width is
        // the advance from measureText.
        memoize({ measureTextSize(text, paint, metrics) }, "textSize", text, paint)
    else
        measureTextSize(text, paint, metrics)
    // Scaling changes only the size used for alignment, while the Paint still draws at its own
    // textSize. Because ascent is negative, an aligned top of 40 with an ascent of −30 puts the
    // baseline at 70.
    val scaledSize = Size(textSizePx.width * widthMultiplier, textSizePx.height * heightMultiplier)

    // 得到对齐后的偏移
    val alignmentOffset = computeAlignedOffset(align, Rect().also { bounds.roundOut(it) }, scaledSize)

    // 再加上 YStyle 中指定的 offset, 默认为 0
    val finalOffset = alignmentOffset +
            ((textStyle.offset?.run { Offset((getOrNull(0) ?: 0f) * magnification, (getOrNull(1) ?: 0f) * magnification) }) ?: Offset.Zero) + Offset(
        x = offset.x * magnification, // dpi 不影响流程，只是让坐标体系一致
        y = offset.y * magnification
    )

    // 绘制, 注意这里要考虑 baseline 偏移
    drawText(text, finalOffset.x, finalOffset.y - paint.fontMetrics.ascent, paint)
}

/**
 * 创建或复用缓存中的 Paint
 */
fun getOrCreatePaint(textStyle: YTextStyle) =
    paintCache.getOrPut(textStyle) {
        // This runs only on a cache miss, so a style already cached keeps the dpi, dpRate, colour
        // and font it was built with.
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = YTheme.getColor((textStyle.color ?: "transparent")).toArgb()
        // Text size is fontSize, defaulting to 14, times dpi × dpRate; for example, 14 × 2 × 1
        // gives 28 px.
        paint.textSize =
            LayoutModeInfo.current.dpi * LayoutModeInfo.current.dpRate * (textStyle.fontSize
                ?: 14f)
        // Weights of 500 and above use fake bold, and a missing weight counts as 0.
        paint.isFakeBoldText = (textStyle.fontWeight ?: 0) >= 500

        // The font name falls back from the style to the current skin's default font, then to
        // "alipuhui".
        val typeface = textStyle.font ?: currentTheme().state.value.skin.data?.config?.defaultFont ?: "alipuhui"
        // If the chosen font name is not in YTheme.typefaces, the platform default is used.
        paint.typeface = YTheme.typefaces[typeface] ?: Typeface.DEFAULT
        paint
    }

/**
 * Horizontal bounds come from the first character's ink, but top and bottom are replaced by
 * font-wide ascent and descent truncated to Int, so the height is the same for every glyph in that
 * Paint.
 */
fun measureGlyphRect(text: String, paint: Paint, metrics: Paint.FontMetrics? = null) =
    Rect().apply {
        paint.getTextBounds(text, 0, 1, this)// 只测量第一个字符
        val metric = metrics ?: paint.fontMetrics
        top = metric.ascent.toInt()// 高度取 FontMetrics 的 ascent 到 descent
        bottom = metric.descent.toInt()
    }

/**
 * Returns the advance width and the font line height, descent − ascent; metrics can be passed in
 * to reuse a FontMetrics already read.
 */
fun measureTextSize(text: String, paint: Paint, metrics: Paint.FontMetrics? = null) =
    (metrics ?: paint.fontMetrics).let { fontMetrics ->
        Size(paint.measureText(text), fontMetrics.descent - fontMetrics.ascent)
    }

//转换 Size -> DpSize
fun sizeToDp(size: Size) =
    DpSize(
        width = Dp(size.width / LayoutModeInfo.current.dpi),
        height = Dp(size.height / LayoutModeInfo.current.dpi)
    )
