/*
 * Draws a drawable resource as a tinted Icon. Its size comes from useResDrawableSize, called with
 * the loaded painter and scaleRate, so callers never pass an explicit size.
 */
package com.yb.ims.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.yb.mobile.utils.compose.hooks.useResDrawableSize

@Composable
fun RIcon(
    @DrawableRes imageResId: Int,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    // Defaults to the content color if no tint is specified
    tint: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
    scaleRate: Float = 1.0f
) {
    val p = painterResource(id = imageResId);
    // The size is chained after the caller's modifier, so any size the caller already set
    // constrains it and takes precedence.
    Icon(
        p,
        contentDescription,
        modifier = modifier.size(useResDrawableSize(p, scaleRate)),
        tint
    )
}
