/*
 * Delays suspend blocks by 300 ms and runs only the latest one. Each execute call cancels the job
 * held in debounceJob, then starts a new async on the main-thread scope. Both overloads share that
 * one slot, so a call to either replaces a pending call of the other. The top-level debounce
 * function builds a fire-and-forget lambda that keeps its own captured job.
 */
package com.yb.mobile.utils.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Debounce {

    val delayMillis = 300L
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    var debounceJob: Job? = null


    // Cancels the pending call and runs the block with the given parameter after the delay
    suspend fun execute(
        block: (suspend (Any?) -> Any?),
        param: Any?
    ): Any? {
        // Cancelling makes the replaced caller's await throw CancellationException instead of
        // returning a result.
        this.debounceJob?.cancel()

        val deferred: Deferred<Any?> = this.scope.async {
            delay(this@Debounce.delayMillis)
            block(param)
        }
        this.debounceJob = deferred

        return deferred.await()
    }
    //  suspend function，指定返回类型
    suspend fun <R : Any> execute(block: suspend () -> R?): R? {
        // 如果有已启动的任务，则取消它
        this.debounceJob?.cancel()

        // 启动新的Job
        val job: Deferred<R?> = this.scope.async {
            delay(this@Debounce.delayMillis)
            block()
        }
        this.debounceJob = job

        // 等待执行结果
       return  job.await()
    }
}

fun <P> debounce(
    dispatcher: CoroutineDispatcher,
    delayMillis: Long,
    action: suspend (P) -> Unit
): (P) -> Unit {
    var debounceJob: Job? = null
    return { param: P ->
        debounceJob?.cancel()
        // Each invocation creates a fresh scope on the dispatcher; only the captured job links
        // successive calls.
        debounceJob = CoroutineScope(dispatcher).launch {
            delay(delayMillis)
            action(param)
        }
    }
}
