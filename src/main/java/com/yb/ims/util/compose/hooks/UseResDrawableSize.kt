/*
 * Turns a painter's intrinsic size into a DpSize.
 */
package com.yb.ims.util.compose.hooks

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

@Composable
@SuppressLint("ComposableNaming")
fun drawableSizeDp(imagePainter: Painter, scale: Float = 1f): DpSize {
    return with(imagePainter.intrinsicSize) {
        // Each side is multiplied by scale and then divided by 4, so an intrinsic size of 400x200
        // at scale 1 gives 100x50 dp.
        DpSize((width * scale / 4f).dp, (height * scale / 4f).dp)
    }
}
