/*
 * Draws a drawable resource as a tinted Icon whose size comes from useResDrawableSize rather than
 * the caller.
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
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.mobile.utils.compose.hooks.useResDrawableSize

@Composable
fun YIcon(
  @DrawableRes imageResId: Int,
  contentDescription: String,
  modifier: Modifier = Modifier,
  tint: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
  scaleRate: Float = 1f
) {
  val painter = painterResource(imageResId)
  // The rate is the layout mode's dpRate times scaleRate; a dpRate of 1.2 and a scaleRate of 0.5
  // pass 0.6.
  val size = useResDrawableSize(painter, rate = LayoutModeInfo.current.dpRate * scaleRate)

  // The computed size is appended after the caller's modifier.
  Icon(
    painter = painter,
    contentDescription = contentDescription,
    modifier = modifier.size(size), // 锁定Icon形状
    tint = tint
  )
}
