/*
 * MutableState wrapper forwarding reads and writes to state and calling onChange after every
 * assignment, even an equal value; destructuring yields the value and a bound setter.
 */
package com.yb.mobile.utils.compose.hooks

import androidx.compose.runtime.MutableState

class UseStateHolder<T>(
    val state: MutableState<T>,
    private val onChange: ((value: T) -> Unit)?
) : MutableState<T> {
    override var value: T
        get() = state.value
        set(value) {
            state.value = value
            onChange?.invoke(value)
        }

    override fun component1(): T {
        return value
    }

    override fun component2(): (T) -> Unit {
        return UseStateHolderSetter(this)
    }


}
