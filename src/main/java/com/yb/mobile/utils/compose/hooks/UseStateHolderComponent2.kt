package com.yb.mobile.utils.compose.hooks

class UseStateHolderComponent2(private val my: UseStateHolder) : ((value: Any?) -> Unit) {
    override fun invoke(p1: Any?) {
        // Goes through the holder's setter, not state directly, so onChange runs too.
        my.value = p1
        return
    }

}
