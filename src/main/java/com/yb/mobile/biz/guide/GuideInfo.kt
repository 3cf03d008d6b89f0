/*
 * Holds one guide step: light and dark drawable ids, offset, and alignment flag.
 */
package com.yb.mobile.biz.guide

import androidx.compose.ui.geometry.Offset

data class GuideInfo(
    val light: Int,
    val dark: Int,
    val offset: Offset = Offset.Zero,
    val alignLeft: Boolean = false,
)
