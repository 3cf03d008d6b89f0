/*
 * Routes events between parts of the app through one shared flow. publish emits any object from a
 * fresh coroutine on the main dispatcher, and subscribe collects only instances of a given type
 * inside the caller's scope.
 */
package com.yb.ims.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

object EventBus {
    /**
     * With no replay or buffer, an event published while nobody is subscribed is dropped.
     */
    private val mutableFlow = MutableSharedFlow<Any>()
    val flow = mutableFlow.asSharedFlow()

    fun publish(event: Any) {
        CoroutineScope(Dispatchers.Main).launch {
            mutableFlow.emit(event)
        }
    }

    // Delivers events of type T to onEvent while the given scope is active.
    inline fun <reified T> subscribe(scope: CoroutineScope, crossinline onEvent: (T) -> Unit) {
        scope.launch {
            flow.filterIsInstance<T>().collectLatest { event ->
                coroutineContext.ensureActive()
                onEvent(event)
            }
        }
    }
}
