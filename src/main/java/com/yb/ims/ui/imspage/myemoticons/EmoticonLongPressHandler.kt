/*
 * Toggles the bubble dialog on long press: pressing another emoticon opens a dialog at its bounds
 * with one action that removes it from the recent list, and pressing the same emoticon again
 * closes it.
 */
package com.yb.ims.ui.imspage.myemoticons

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

internal class EmoticonLongPressHandler(
  private val dialogState: MutableState<BubbleDialogProps?>,
  private val recentState: MutableState<List<String>>,
  private val item: String,
) : (Rect) -> Unit {
  override fun invoke(coord: Rect) {
    if (dialogState.value?.uuid != item) {
      dialogState.value = BubbleDialogProps(
        item,
        coord,
        listOf(BubbleDialogAction("移出常用", RemoveRecentAction(recentState, item))),
      )
    } else {
      dialogState.value = null
    }
  }
}
