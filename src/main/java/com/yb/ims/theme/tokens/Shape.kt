/*
 * Corner shapes: shapeNone uses 0 percent rounding, while shapeSmall and shapeMedium both round by
 * the same 4dp.
 */
package com.yb.ims.theme.tokens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

private val shapeSize = 4f.dp

val shapeNone = RoundedCornerShape(0)
val shapeSmall = RoundedCornerShape(shapeSize)
val shapeMedium = RoundedCornerShape(shapeSize)
