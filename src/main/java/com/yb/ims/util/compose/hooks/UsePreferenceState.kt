/*
 * A callable that saves a value to MMKV under its key, choosing the encode overload by the value's
 * type.
 */
package com.yb.ims.util.compose.hooks

import com.yb.ims.framework.MainPreference

class UsePreferenceState<T>(
    private val key: String
) : (T) -> Unit {

    override operator fun invoke(value: T) {
        // T is erased, so the check happens at runtime; null, Float, Double and any other type
        // throw.
        when (value) {
            is Boolean -> MainPreference.mmkv.encode(key, value)
            is Int -> MainPreference.mmkv.encode(key, value)
            is Long -> MainPreference.mmkv.encode(key, value)
            is String -> MainPreference.mmkv.encode(key, value)
            else -> throw IllegalArgumentException("Unsupported type")
        }
    }
}
