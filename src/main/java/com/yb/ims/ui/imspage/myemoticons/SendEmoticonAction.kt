/*
 * Sends an emoticon to the chat editor, logs a click, then moves a new item to the front of the
 * recent list, trims it and saves it as JSON.
 */
package com.yb.ims.ui.imspage.myemoticons

import android.content.Context
import android.view.inputmethod.EditorInfo
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.yb.ims.framework.MainPreference
import com.yb.ims.network.sendImageToChatEditor
import com.yb.ims.util.spm.Spm
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

internal class SendEmoticonAction(
  private val ctx: Context,
  private val item: String?,
  private val recentState: MutableState<List<String>>,
  private val editorInfo: State<EditorInfo?>,
) {
  suspend fun send() {
    sendImageToChatEditor(ctx, item, editorInfo.value?.packageName)
    // The click is logged after every send, and a null item or package name is logged as an empty
    // string.
    Spm.sendDefaultClick(
      mapOf("res_url" to (item ?: ""), "package_name" to (editorInfo.value?.packageName ?: "")),
    )
    // Only a new non-null item is recorded. An item already in the list keeps its place and is not
    // moved to the front.
    if (item != null && !recentState.value.contains(item)) {
      val current = recentState.value.toMutableList()
      current.add(0, item)
      // Keep at most 16 recent emoticons
      if (current.size > 16) {
        // The list is cut from the end, so with 16 items an insert makes 17 and the oldest one, at
        // index 16, is dropped.
        current.subList(16, current.size).clear()
      }
      recentState.value = current
      val kv = MainPreference.getKv()
      kv.encode("recentEmoticons", Json.encodeToString(ListSerializer(String.serializer()), current))
    }
  }
}
