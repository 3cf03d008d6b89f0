/*
 * Routes events by their exact runtime class to one shared flow per class, created on demand by
 * flowOf whenever on, once or wait subscribes. emit only looks a flow up and never creates one, so
 * an event whose class has no flow yet is dropped. The flows keep no replay, so a subscriber sees
 * only events emitted after it starts collecting. Handlers run as coroutines in this emitter's own
 * scope.
 */
package com.yb.ims.framework.util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
class EventEmitter constructor(dispatcher: CoroutineDispatcher = Dispatchers.Default) {
	@JvmField
	val scope: CoroutineScope = CoroutineScope(dispatcher)

	// one shared flow per event class
	@JvmField
	val flows = LinkedHashMap<Class<*>, SharedFlow<*>>()

	fun <T : Any> emit(event: T) {
		// Lookup uses the exact class, so an event of a subclass never reaches flows registered
		// for its superclass.
		val flow = flows.get(event.javaClass) as? MutableSharedFlow<T>
		flow?.let {
			// With DROP_OLDEST, tryEmit does not fail: once 2 events are buffered for a slow
			// collector, the oldest is discarded.
			flow.tryEmit(event)
		}
	}

	fun <T : Any> flowOf(clazz: Class<T>): MutableSharedFlow<T> {
		return flows.getOrPut(clazz) {
			MutableSharedFlow<Any>(
				extraBufferCapacity = 2,
				onBufferOverflow = BufferOverflow.DROP_OLDEST
			)
		} as MutableSharedFlow<T>
	}

	inline fun <reified T : Any> on(noinline handler: suspend (T) -> Unit): Job {
		// Cancelling the returned Job stops this handler.
		return flowOf(T::class.java).onEach { handler(it) }.launchIn(scope)
	}

	// handles only the first event of the given type
	inline fun <reified T : Any> once(noinline handler: suspend (T) -> Unit): Job {
		// take(1) ends collection after the first event, which completes the Job.
		return flowOf(T::class.java).take(1).onEach { handler(it) }.launchIn(scope)
	}

	// suspends until the next event of the given type arrives
	suspend inline fun <reified T : Any> wait(): T {
		val sharedFlow: SharedFlow<Any> = flowOf(T::class.java)
		// Removing Job keeps the scope's dispatcher but leaves the caller's Job in charge, so
		// cancelling the caller cancels the wait.
		return withContext(scope.coroutineContext.minusKey(Job)) {
			sharedFlow.filterIsInstance<T>().first()
		}
	}

}
