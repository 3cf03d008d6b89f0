/*
 * Converts a Compose Alignment into an absolute canvas position for content of a given size placed
 * inside an Android Rect, always aligning left-to-right.
 */
package com.yb.ims.util.compose.canvas

import android.graphics.Rect
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection

/**
 * 计算 Alignment 对齐后的偏移坐标
 */
fun computeAlignedOffset(
    alignment: Alignment,
    container: Rect,
    contentSize: Size
): Offset {
    // 计算对齐后的位置偏移（相对于 container 的原点）
    val offset = alignment.align(
        IntSize(contentSize.width.toInt(), contentSize.height.toInt()),
        IntSize(container.width(), container.height()),
        LayoutDirection.Ltr
    )

    // 加上 container 的左上角偏移，得到画布坐标
    val drawOffset = Offset(
        x = container.left + offset.x.toFloat(),
        y = container.top + offset.y.toFloat()
    )

    // For Alignment.Center, a container of (10,20,110,70) and content of 40x10, align gives
    // (30,20), so the result is (40,40). The content size is truncated to whole pixels before
    // aligning.
    return drawOffset
}
