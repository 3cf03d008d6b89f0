/*
 * Defines shared shapes: BASIC and MEDIUM both round their corners by 4.dp, while SHARP keeps
 * square corners.
 */
@file:JvmName("ShapeTokensKt")

package com.yb.ims.theme.tokens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

val radius = 4.dp
val BASIC = RoundedCornerShape(radius)
val MEDIUM = RoundedCornerShape(radius)
val SHARP = RoundedCornerShape(0)
