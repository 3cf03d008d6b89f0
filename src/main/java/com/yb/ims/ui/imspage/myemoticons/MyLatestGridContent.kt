/*
 * Builds the grid cells for the recent emoticons. It wires tap, long-press and bounds-change
 * handlers into each Emoticon, and these share the dialog and recent-list states.
 */
package com.yb.ims.ui.imspage.myemoticons

import android.content.Context
import android.view.inputmethod.EditorInfo
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.yb.ims.components.Emoticon
import kotlinx.coroutines.CoroutineScope

internal class MyLatestGridContent(
  private val res: MutableState<List<String>>,
  private val dialogState: MutableState<BubbleDialogProps?>,
  private val recentState: MutableState<List<String>>,
  private val scope: CoroutineScope,
  private val ctx: Context,
  private val editorInfo: State<EditorInfo?>,
) : (LazyGridScope) -> Unit {
  override fun invoke(lazyGridScope: LazyGridScope) {
    // Reading res.value once means the item count and every index lookup use the same list, even
    // if the state is replaced before the cells compose.
    val currentRes = res.value
    lazyGridScope.items(
      currentRes.size,
      contentType = GridItemContentType(currentRes),
    ) { index -> GridItemContent(currentRes[index]) }
  }

  @Composable
  private fun LazyGridItemScope.GridItemContent(item: String) {
    // The tap handler is rebuilt on every recomposition, while the long-press and bounds handlers
    // are remembered and rebuilt only when their keys change.
    val onClick = EmoticonTapHandler(scope, ctx, item, recentState, editorInfo)
    val onLongPress = remember(dialogState, item, recentState) {
      EmoticonLongPressHandler(dialogState, recentState, item)
    }
    val onCoordChange = remember(dialogState, item) {
      BubbleCoordinatesUpdater(dialogState, item)
    }
    Emoticon(
      item,
      onTap = onClick,
      onLongPress = onLongPress,
      onCoordChange = onCoordChange,
    )
  }
}
