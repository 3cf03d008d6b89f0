/*
 * Turns each SendImageToChat bus event into a user image message, appends it to the response list,
 * then requests a reply.
 */
package com.yb.mobile.viewmodel

import androidx.lifecycle.viewModelScope
import com.yb.ims.eventbus.EventBus
import com.yb.ims.utils.LogUtils
import com.yb.mobile.data.Author
import com.yb.mobile.data.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** SendImageToChat 事件订阅协程，scope 为启动该订阅的协程作用域。 */
suspend fun MobileViewModel.subscribeSendImages(scope: CoroutineScope) {
    // A newer event cancels unfinished handling of the previous one.
    SendImageFlow(EventBus.flow).collectLatest { ev ->
        scope.coroutineContext.ensureActive()
        val img = ev.uri; LogUtils.e("sendImage $img")
        val myChat = Message("", Author.userAuthor, img)
        // Launched in viewModelScope on Main, so the update survives cancellation of this
        // collector.
        viewModelScope.launch(Dispatchers.Main) {
            // 新消息追加到列表末尾
            responseMessagesMutable.value = responseMessagesMutable.value + listOf(myChat)
            launch { sendImageReply(this@subscribeSendImages) }
        }
    }
}
