/*
 * Draws a Drawable inside a RectF. Its intrinsic size is scaled by layout density and by per-axis
 * factors, then placed with the style's alignment through computeAlignedOffset. The caller's
 * offset and the style's offset are added, and the Drawable is drawn through a temporary canvas
 * translate and scale.
 */
package com.yb.ims.util.compose.canvas

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.style.common.YImageStyle

/**
 * 绘制图片带对齐方式
 */
fun Canvas.drawImageWithAlign(
    drawable: Drawable?,
    rect: RectF,
    image: YImageStyle?,
    scale: List<Float> = listOf(1f, 1f),
    offset: Offset = Offset.Zero
) {
    // A null drawable draws nothing and leaves the canvas untouched.
    if (drawable == null) return

    //当前屏幕密度
    val currentDpi = LayoutModeInfo.current.dpi
    val barWidthScale = scale.getOrElse(0) { 1f }
    // A one-element scale list applies the same factor to both axes, and an empty list means 1 on
    // both axes.
    val barHeightScale = scale.getOrElse(1) { barWidthScale }

    //图片按 dpRate * 0.25 * dpi 缩放
    val magnification = LayoutModeInfo.current.dpRate * 0.25f * currentDpi
    // For example, with an intrinsic width of 48 px, dpRate 1, dpi 2 and a width scale of 1,
    // magnification is 0.5, so baseWidth is 24.
    val baseWidth = drawable.intrinsicWidth * magnification * barWidthScale
    val baseHeight = drawable.intrinsicHeight * magnification * barHeightScale

    // 获取对齐方式, 默认就是中心对齐
    val alignment = image?.alignEnum ?: Alignment.Center

    // 计算对齐偏移
    val drawOffset = computeAlignedOffset(
        alignment = alignment,
        container = Rect().also { rect.roundOut(it) },
        contentSize = Size(baseWidth, baseHeight)
    ) + Offset(
        x = offset.x * LayoutModeInfo.current.dpi * LayoutModeInfo.current.dpRate, // dpi 不影响流程，只是让坐标体系一致
        y = offset.y * LayoutModeInfo.current.dpi * LayoutModeInfo.current.dpRate
    )

    // 再加上 YStyle 中指定的 offset, 默认为 0
    val drawXOffset =
        (image?.offset?.getOrNull(0) ?: 0f) * LayoutModeInfo.current.dpi * LayoutModeInfo.current.dpRate
    // Style offsets use the same dpi × dpRate units as the caller offset, and a missing list or
    // entry counts as 0.
    val drawYOffset =
        (image?.offset?.getOrNull(1) ?: 0f) * LayoutModeInfo.current.dpi * LayoutModeInfo.current.dpRate
    val finalOffset = drawOffset + Offset(drawXOffset, drawYOffset)

    // drawable 绘制
    val state = save()
    // Bounds stay at the intrinsic size, and the canvas scale below maps them to baseWidth ×
    // baseHeight. The translate must come before the scale so that finalOffset stays in unscaled
    // pixels.
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    translate(finalOffset.x, finalOffset.y)
    scale(baseWidth / drawable.intrinsicWidth, baseHeight / drawable.intrinsicHeight)// 缩放到目标尺寸
    drawable.draw(this)
    // Restoring to the saved count undoes the translate and scale, so later drawing on this canvas
    // is unaffected.
    restoreToCount(state)
}
