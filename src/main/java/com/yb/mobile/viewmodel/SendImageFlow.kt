/*
 * Narrows an untyped event stream to SendImageToChat events only.
 */
package com.yb.mobile.viewmodel

import com.yb.ims.eventbus.SendImageToChat
import kotlinx.coroutines.flow.FlowCollector

/** 只放行 SendImageToChat 事件的 Flow。 */
class SendImageFlow(private val source: kotlinx.coroutines.flow.Flow<Any>) : kotlinx.coroutines.flow.Flow<SendImageToChat> {
    override suspend fun collect(collector: FlowCollector<SendImageToChat>) {
        // Other event types are dropped without emitting; the is-check smart-casts ev so it can be
        // emitted typed.
        source.collect { ev -> if (ev is SendImageToChat) collector.emit(ev) }
    }
}
