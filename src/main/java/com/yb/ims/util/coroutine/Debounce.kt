package com.yb.ims.util.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

/**
 * Debounce will only fire a function once after the last time it is called after a delay of the
 * given [delayMillis] duration.
 */

class Debounce(val delayMillis: Long = 300L) {
    /**
     * SupervisorJob keeps one failing action from cancelling the scope for later calls; actions
     * run on the main dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var job: Job? = null

    suspend fun <R> execute(action: suspend () -> R): R {
        // A cancelled earlier call's await throws CancellationException, so only the last call
        // within delayMillis gets a result.
        job?.cancel()
        return scope.async {
            delay(delayMillis)
            action()
        }.also { job = it }.await()
    }

    suspend fun execute(param: Any?, action: suspend (Any?) -> Any): Any {
        job?.cancel()
        return scope.async {
            delay(delayMillis)
            action(param)
        }.also { job = it }.await()
    }
}
