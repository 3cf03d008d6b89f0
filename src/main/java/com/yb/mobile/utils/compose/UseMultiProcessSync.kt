/*
 * Mirrors a MultiProcessDataSync into Compose state that starts from sync.value and takes every
 * value the listener receives.
 */
package com.yb.mobile.utils.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.yb.ims.framework.util.multiprocess.MultiProcessDataSync

/**
 * 将 MultiProcessDataSync 转换为 Compose 可观察的 State
 */
@Composable
fun <T> useMultiProcessSync(sync: MultiProcessDataSync<T>): MutableState<T?> {
    val state = remember { mutableStateOf<T?>(sync.value) }

    // Keyed on Unit, the effect runs once per entry into composition, and onDispose removes the
    // same listener instance it added.
    DisposableEffect(Unit) {
        val listener: (T?) -> Unit = { newValue ->
            state.value = newValue
        }

        // 添加监听器
        sync.addListener(listener)

        onDispose {
            sync.removeListener(listener)
        }
    }

    return state
}
