/*
 * Wraps a PrefItem as hook state seeded from get(), or defaultValue if get() throws; each
 * assignment calls set().
 */
package com.yb.mobile.utils.compose.hooks

import androidx.compose.runtime.Composable
import com.yb.ims.framework.PrefItem

@Composable
fun <T> usePreference(prefItem: PrefItem<T>): UseStateHolder<T> {
    val value = try {
        prefItem.get()
    } catch (_: Exception) {
        prefItem.defaultValue
    }
    return useState(value, onChange = { prefItem.set(it) })
}
