/*
 * Process-wide LRU cache holding up to 50 untyped entries.
 */
package com.yb.ims.util.compose.modifiers

import android.util.LruCache

object PathCache {
    val cache = object : LruCache<Any, Any>(50) {
        override fun create(key: Any): Any? = null
        override fun entryRemoved(evicted: Boolean, key: Any, oldValue: Any, newValue: Any?) {}
        // Each entry weighs 1, so 50 counts entries; misses yield null.
        override fun sizeOf(key: Any, value: Any): Int = 1
    }
}
