/*
 * Keeps one value in the shared MemoryStore map, with an empty string as default.
 */
package com.yb.ims.framework

open class MemoryItem<T>() : IStorageItem<T> {

    /**
     * The key is fixed, so every MemoryItem instance reads and writes the same map entry.
     */
    val key = "lastCopiedText"

    override val defaultValue: T = "" as T

    override fun get(): T {
        return MemoryStore.store[key] as? T ?: defaultValue
    }

    override fun set(value: T) {
        MemoryStore.store[key] = value
    }
}
