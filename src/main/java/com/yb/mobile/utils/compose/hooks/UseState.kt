/*
 * Creates a UseStateHolder once per call site via unkeyed remember, so later initValue or onChange
 * arguments are ignored after first composition.
 */
package com.yb.mobile.utils.compose.hooks

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@SuppressLint("RememberReturnType")
@Composable
fun <T> useState(initValue: T, onChange: ((value: T) -> Unit)? = {}): UseStateHolder<T> {
    return remember {
        UseStateHolder(mutableStateOf(initValue), onChange)
    }
}
