/*
 * Logs the current search text, and triggers the debounced request callback only when inChatEditor
 * and auto are both true.
 */
package com.yb.ims.ui.imspage.asksearch

import androidx.compose.runtime.State
import com.yb.ims.utils.LogUtils

fun logEmoticonSearchInput(
    inChatEditor: Boolean,
    auto: Boolean,
    reqDebounce: () -> Unit,
    textInputState: State<String>
) {
    LogUtils.e("useEmoticonSearch textInput: ${textInputState.value}")
    if (inChatEditor && auto) {
        reqDebounce()
    }
}
