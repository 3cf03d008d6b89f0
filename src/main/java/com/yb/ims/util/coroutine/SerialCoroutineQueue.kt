/*
 * Runs enqueued suspend blocks one after another: each launched coroutine first joins the
 * coroutine launched before it. Enqueue is synchronized, so two callers never read the same
 * lastJob and the chain never forks.
 */
package com.yb.ims.util.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Serial Coroutine Queue
 */

class SerialCoroutineQueue(dispatcher: CoroutineDispatcher = Dispatchers.Default) {
    private val job = Job()
    private val scope = CoroutineScope(dispatcher + job)

    private var lastJob: Job? = null

    @Synchronized
    fun enqueue(block: suspend () -> Unit) {
        val previous = lastJob
        lastJob = scope.launch {
            previous?.join()
            block()
        }
    }
}
