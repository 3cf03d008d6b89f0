/*
 * Removes one emoticon from the recent list, updates the UI state first, then saves the new list
 * as JSON and shows a toast.
 */
package com.yb.ims.ui.imspage.myemoticons

import androidx.compose.runtime.MutableState
import com.yb.ims.framework.MainPreference
import com.yb.ims.ui.float_.showToast
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

internal class RemoveRecentAction(
  private val recentState: MutableState<List<String>>,
  private val item: String,
) : () -> Unit {
  override fun invoke() {
    // If the item is absent, nothing is saved and no toast is shown.
    if (recentState.value.contains(item)) {
      val current = recentState.value.toMutableList()
      current.remove(item)
      recentState.value = current
      val kv = MainPreference.getKv()
      // Uses the same key and format as SendEmoticonAction, so both writers keep one stored list.
      kv.encode("recentEmoticons", Json.encodeToString(ListSerializer(String.serializer()), current))
      showToast("移除成功")
    }
  }
}
