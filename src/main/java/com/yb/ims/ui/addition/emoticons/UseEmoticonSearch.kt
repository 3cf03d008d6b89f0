/*
 * Runs an emoji match search for the trimmed text input on the IO dispatcher, but only while in
 * the chat editor. useRequest wraps the blocking matchEmoji call, useDebounce wraps that fetch
 * trigger, and a LaunchedEffect keyed on the text calls the wrapped trigger. The caller gets back
 * the current text paired with the request's response state.
 */
package com.yb.ims.ui.addition.emoticons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState

import com.yb.ims.ui.LocalVm
import com.yb.ims.util.compose.useDebounce
import com.yb.ims.utils.LogUtils
import com.yb.mobile.utils.compose.hooks.ResponseState
import com.yb.mobile.utils.compose.hooks.useRequest
import com.yb.oneapi.youngboardserver.EmojiQueryGatewayResult
import com.yb.oneapi.youngboardserver.matchEmoji

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun useEmoticonSearch(
    textInput: String,
    inChatEditor: Boolean,
    searchType: String = "all",
): Pair<String, MutableState<ResponseState<EmojiQueryGatewayResult>>> {
    val vm = LocalVm.current

    // The request lambda reads this state, so a delayed fetch sends the latest text rather than
    // the text captured when the lambda was built.
    val textInputRef = rememberUpdatedState(textInput)

    val (emoticonSearchResult, fetchEmoticonSearch) = useRequest {
        return@useRequest withContext(Dispatchers.IO) {
            LogUtils.logInfo("发起表情包请求 ${textInputRef.value.trim()}")
            return@withContext matchEmoji(textInputRef.value.trim(), matchType = searchType).also {
                LogUtils.logInfo(it.toString())
            }
        }
    }

    val (textInfoChangeDebounce, searchInfo) = useDebounce(fetchEmoticonSearch)

    // Restarts on every text change. Outside the chat editor no fetch is started, so the result
    // state is left untouched.
    LaunchedEffect(textInputRef.value) {
        LogUtils.logInfo("useEmoticonSearch textInput: ${textInputRef.value}")
        if (inChatEditor) {
            textInfoChangeDebounce()
        }
    }

    return Pair(textInput, emoticonSearchResult)
}
