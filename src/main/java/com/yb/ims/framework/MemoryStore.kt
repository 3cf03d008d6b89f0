/*
 * Holds one process-wide mutable map of in-memory values keyed by string.
 */
package com.yb.ims.framework

object MemoryStore {
    val store = mutableMapOf<String, Any?>()
}
