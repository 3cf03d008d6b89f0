/*
 * Bundles a popup's anchor parameters, measured anchor bounds, computed offsets and a dismiss
 * callback.
 */
package com.yb.ims.ui.float_.hooks

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntOffset

data class PopupAnchorContext(
    val params: PopupAnchorParams,
    val anchorBounds: Rect,
    val popupOffset: IntOffset,
    val edgeOffset: IntOffset,
    val dismiss: () -> Unit,
)
