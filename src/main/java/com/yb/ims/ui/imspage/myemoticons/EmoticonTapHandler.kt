/*
 * Sends the tapped emoticon to the current chat editor and ignores the tap position.
 */
package com.yb.ims.ui.imspage.myemoticons

import android.content.Context
import android.view.inputmethod.EditorInfo
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EmoticonTapHandler(
  private val scope: CoroutineScope,
  private val ctx: Context,
  private val item: String?,
  private val recentState: MutableState<List<String>>,
  private val editorInfo: State<EditorInfo?>,
) : (Offset) -> Unit {
  override fun invoke(it: Offset) {
    // send() suspends, so it runs in a coroutine on the caller's scope instead of blocking the tap
    // callback, and each tap builds a fresh action.
    scope.launch {
      SendEmoticonAction(ctx, item, recentState, editorInfo).send()
    }
  }
}
