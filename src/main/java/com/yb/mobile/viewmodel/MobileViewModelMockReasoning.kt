/*
 * Simulates a streamed reasoning reply. Ten times, 500 ms apart, it extends a fixed phrase and
 * shows it as the last message.
 */
package com.yb.mobile.viewmodel

import com.yb.mobile.data.Author
import com.yb.mobile.data.Message
import kotlinx.coroutines.delay

suspend fun mockReasoning(model: MobileViewModel) {
    var res = ""
    // The snapshot is taken once, so each emit replaces the previous partial message instead of
    // stacking them.
    val targetList = model.responseMessagesMutable.value
    repeat(10) {
        res += "这是推理过程 "
        model.responseMessagesMutable.emit(targetList + Message(res, Author.defaultAuthor, async = true))
        delay(500)
    }
}
