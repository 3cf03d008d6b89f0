/*
 * Each invocation creates a new, independent boolean state that starts as false, so separate calls
 * never share the flag.
 */
package com.yb.mobile.ui.welcome

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Welcome4 页面动画完成标志的可变状态提供者。
 * 初始值为 false。
 */
private class Welcome4AnimationDone : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
