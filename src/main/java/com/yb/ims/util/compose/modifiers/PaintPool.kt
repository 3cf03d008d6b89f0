/*
 * Process-wide singleton holding a private mutable list of untyped entries.
 */
package com.yb.ims.util.compose.modifiers

object PaintPool {
    private val pool = mutableListOf<Any>()
}
