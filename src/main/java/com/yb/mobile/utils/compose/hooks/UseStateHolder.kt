package com.yb.mobile.utils.compose.hooks

import androidx.compose.runtime.MutableState

class UseStateHolder(
    val state: MutableState<Any?>,
    private val onChange: ((value: Any?) -> Unit)?
) : MutableState<Any?> {
    override var value: Any?
        get() = state.value
        set(value) {
            // State is written before onChange runs, and onChange fires even when the value is
            // unchanged.
            state.value = value
            onChange?.invoke(value)
        }

    override fun component1(): Any? {
        return value
    }

    /**
     * Setting through this function also triggers onChange.
     */
    override fun component2(): (Any?) -> Unit {
        return UseStateHolderComponent2(this)
    }


}
