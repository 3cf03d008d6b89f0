/*
 * Returns a callback that cancels the job it launched last and starts a new one, which waits
 * delayMillis and then runs action with the newest argument, so only the last call of a burst
 * runs.
 */
@file:JvmName("DebounceKt")

package com.yb.ims.util.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Creates a debounced version of a function.
 */

fun debounce(
    delayMillis: Long,
    dispatcher: CoroutineDispatcher,
    action: suspend (Any?) -> Unit
): (Any?) -> Unit {
    // Captured by the returned lambda and shared by every call of it.
    var debounceJob: Job? = null

    return { param: Any? ->
        debounceJob?.cancel()
        debounceJob = CoroutineScope(dispatcher).launch {
            delay(delayMillis)
            action(param)
        }
    }
}
