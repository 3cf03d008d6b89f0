/*
 * Holds one state value of type S in a StateFlow that subclasses change through reducer functions.
 * Composables subscribe to derived slices of that state through useSelector.
 */
package com.yb.ims.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

open class StoreViewModel<S>(initial: S) : ViewModel() {
    val _stateFlow = MutableStateFlow(initial)

    /** 当前状态（多数调用方以 state.value 读取） */
    val state: StateFlow<S> get() = _stateFlow

    fun update(reducer: (S) -> S) {
        // StateFlow ignores a value equal to the current one, so a reducer returning an equal
        // state emits nothing.
        _stateFlow.value = reducer(_stateFlow.value)
    }

    fun updateState(reducer: (S) -> S) = update(reducer)

    fun getState(): S {
        return _stateFlow.value
    }

   @Composable
    inline fun <R> useSelector(noinline selector: (S) -> R): State<R> {
        // For a MutableStateFlow, replayCache holds the current value, so the first composition
        // already shows the selected slice before collection starts.
        return _stateFlow.map { selector(it) }.collectAsState(selector(_stateFlow.replayCache.first()))
    }
}
