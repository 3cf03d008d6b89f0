/*
 * Setter that assigns through the holder, so onChange also runs.
 */
package com.yb.mobile.utils.compose.hooks

class UseStateHolderSetter<T>(private val my: UseStateHolder<T>) : (T) -> Unit {
    override fun invoke(p1: T) {
        my.value = p1
        return
    }

}
