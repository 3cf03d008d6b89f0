/*
 * Describes a bubble dialog: its id, anchor rectangle, actions and dismiss callback.
 */
package com.yb.ims.ui.imspage.myemoticons

import androidx.compose.ui.geometry.Rect

data class BubbleDialogProps(
    val uuid: String,
    val coordinates: Rect,
    val actions: List<BubbleDialogAction>,
    val onDismiss: () -> Unit = {}
) {
    /** The same bubble anchored at [coordinates]. */
    fun withCoordinates(coordinates: Rect) = copy(coordinates = coordinates)
}
