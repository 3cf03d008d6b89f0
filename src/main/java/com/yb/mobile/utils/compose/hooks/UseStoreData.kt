package com.yb.mobile.utils.compose.hooks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.yb.ims.framework.util.multiprocess.MultiProcessDataSync

/**
 * 使用存储的数据
 */
@Composable
fun <T> useStoreData(sync: MultiProcessDataSync<T>): MutableState<T?> {
    // The initial value is read from sync.value only once, because remember has no key. Later
    // values arrive through the listener.
    val state = remember { mutableStateOf<T?>(sync.value) }

    DisposableEffect(sync) {
        val listener = { value: T? ->
            state.value = value
        }
        // Keyed on sync, so a new sync detaches the old listener and attaches a fresh one.
        sync.addListener(listener)

        onDispose {
            // Removal is given the same lambda instance that was added, so that exact instance is
            // detached.
            sync.removeListener(listener)
        }
    }

    return state
}
