/*
 * After a 300 ms pause, appends one reply string, picked at random from the model's
 * emojiResponseIds, to the response list.
 */
package com.yb.mobile.viewmodel

import com.yb.mobile.data.Author
import com.yb.mobile.data.Message
import com.yb.mobile.utils.AppManager
import kotlinx.coroutines.delay

suspend fun sendImageReply(model: MobileViewModel) {
    delay(300)

    // emojiResponseIds must not be empty, since random() throws on an empty collection.
    val respString = AppManager.application.getString(model.emojiResponseIds.random())
    model.responseMessagesMutable.value += Message(
        respString,
        Author.defaultAuthor
    )
}
