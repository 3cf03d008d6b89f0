/*
 * A function object that writes a value under a fixed key into MainPreference.getKv(), choosing
 * the encode overload by the value's runtime type.
 */
package com.yb.mobile.utils.compose.hooks

import com.yb.ims.framework.MainPreference

class UsePreferenceWriter(val key: String) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // null and any type not listed throw IllegalArgumentException.
        when (value) {
            is Boolean -> MainPreference.getKv().encode(key, value)
            is Int -> MainPreference.getKv().encode(key, value)
            is Long -> MainPreference.getKv().encode(key, value)
            is Float -> MainPreference.getKv().encode(key, value)
            is String -> MainPreference.getKv().encode(key, value)
            else -> throw IllegalArgumentException("Unsupported type")
        }
    }
}
