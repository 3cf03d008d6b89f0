/*
 * Moves an open bubble dialog to an emoticon's new on-screen bounds, but only when that dialog
 * belongs to this emoticon.
 */
package com.yb.ims.ui.imspage.myemoticons

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

internal class BubbleCoordinatesUpdater(
  private val dialogState: MutableState<BubbleDialogProps?>,
  private val item: String,
) : (Rect) -> Unit {
  override fun invoke(coord: Rect) {
    if (dialogState.value != null && dialogState.value?.uuid == item) {
      dialogState.value = dialogState.value!!.withCoordinates(coord)
    }
  }
}
