/*
 * Reads an image's pixel size from the Painter's toString text and turns it into a DpSize scaled
 * by rate.
 */
package com.yb.mobile.utils.compose.hooks

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * 根据Painter返回Drawable\\资源的尺寸(dp)
 * srcSize=1456x486 , 获取1456 和 486。
 */
@SuppressLint("ComposableNaming")
@Composable
fun useResDrawableSize(imagePainter: Painter, rate: Float): DpSize {
    // Parsing is cached per painter instance; text without a srcSize match yields 0x0.
    val intSize = remember(imagePainter) {
        // 1. 转成字符串
        val desc = imagePainter.toString()
        // 2. 使用正则表达式去匹配 srcSize=数字 x 数字
        val regex = Regex("srcSize=(\\d+)\\s*x\\s*(\\d+)")
        val matchResult = regex.find(desc)

        if (matchResult != null) {
            val (width, height) = matchResult.destructured
            IntSize(width.toInt(), height.toInt())
        } else {
            IntSize(0, 0)
        }
    }

    // Each side is multiplied by rate, then divided by 4: a 1456x486 source with rate 1 gives
    // 364x121.5 dp.
    return DpSize((intSize.width * rate / 4f).dp, (intSize.height * rate / 4f).dp)
}
