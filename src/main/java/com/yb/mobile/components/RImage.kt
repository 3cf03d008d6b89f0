/*
 * Draws a drawable resource as an Image and sizes it from the drawable itself through
 * useResDrawableSize, scaled by scaleRate. All other Image parameters are passed through
 * unchanged.
 */
package com.yb.mobile.components

import androidx.compose.foundation.Image
import com.yb.mobile.utils.compose.hooks.useResDrawableSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource


/**
 * 支持自动适配屏幕dpi的Image组件
 */
@Composable
fun RImage(
    imageResId: Int,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    scaleRate: Float = 1.0f,//比例，默认是100%
) {
    // The same painter feeds both the drawn content and the size computation, so the size comes
    // from the resource that is actually drawn.
    val painter = painterResource(imageResId)

    // scaleRate is handed to useResDrawableSize as rate, and the resulting size is appended after
    // the caller's modifier chain.
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier.size(useResDrawableSize(painter, rate = scaleRate)),
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter
    )
}
