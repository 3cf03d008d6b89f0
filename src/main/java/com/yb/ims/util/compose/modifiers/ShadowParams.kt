/*
 * Immutable pixel measurements and a color int describing a shadow and its corner radius.
 */
package com.yb.ims.util.compose.modifiers

import androidx.compose.runtime.Immutable

@Immutable
data class ShadowParams(
    val radiusPx: Float,
    val dxPx: Float,
    val dyPx: Float,
    val shapeRadiusPx: Float,
    val shadowColor: Int
)
