/*
 * Bridges an EventEmitter into composition: each hook subscribes to events of type T inside a
 * LaunchedEffect keyed on the emitter, so a different emitter restarts the effect with a fresh
 * subscription. useResListener also keeps the latest onEvent result in remembered state.
 */
package com.yb.mobile.utils.compose.hooks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.awaitCancellation
import com.yb.ims.framework.util.EventEmitter

// 监听 eventEmitter 上类型为 T 的事件
@Composable
inline fun <reified T : Any> useListener(eventEmitter: EventEmitter, noinline onEvent: (T) -> Unit = {}) {
    val scope = rememberCoroutineScope()
    // Keyed only on eventEmitter, so the onEvent captured at launch stays in use even if later
    // recompositions pass a different lambda.
    LaunchedEffect(eventEmitter) {
        val job = eventEmitter.on<T> { onEvent(it) }
        // The subscription ends with the effect (emitter change or leaving composition).
        try { awaitCancellation() } finally { job.cancel() }
    }
}

// 监听 eventEmitter 上类型为 T 的事件，并把 onEvent 的结果写入状态
@Composable
inline fun <reified T : Any, R> useResListener(
    eventEmitter: EventEmitter,
    initValue: R,
    noinline onEvent: (T) -> R,
): MutableState<R> {
    val scope = rememberCoroutineScope()
    // remember has no key, so initValue is read only on first composition.
    val state = remember { mutableStateOf(initValue) }
    LaunchedEffect(eventEmitter) {
        val job = eventEmitter.on<T> { state.value = onEvent(it) }
        try { awaitCancellation() } finally { job.cancel() }
    }
    return state
}
