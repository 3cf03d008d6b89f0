/*
 * A map of values by key that lives as long as the process and is written by useMemory.
 */
package com.yb.ims.util.compose.hooks

internal object MemoryStore {
	val entries = mutableMapOf<String, Any?>()
}
