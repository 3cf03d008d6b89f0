/*
 * Shows a drawable resource as an Image whose size comes from useResDrawableSize. That call gets
 * the painter and a rate equal to the layout mode's dpRate times scaleRate. Every other argument
 * goes straight to Image.
 */
package com.yb.ims.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.mobile.utils.compose.hooks.useResDrawableSize

/**
 *  包含 scaleRate
 */
@Composable
fun YImage(
    @DrawableRes imageResId: Int,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    alignment : Alignment = Alignment.Center,
    contentScale : ContentScale = ContentScale.Fit,
    alpha : Float = 1f,
    colorFilter: ColorFilter? = null,
    scaleRate: Float = 1f,
) {
    // One painter feeds both the size lookup and the drawing, so both use the same resource.
    val painter = painterResource(id = imageResId)
    // 获取图片的大小
    val imgSize =useResDrawableSize(painter, rate = LayoutModeInfo.current.dpRate * scaleRate)
    // The size modifier is chained after the caller's modifier, so any size the caller already set
    // constrains imgSize, since earlier size modifiers win.
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier.then(
            Modifier
                .size(imgSize)
        ),
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter
    )
}
