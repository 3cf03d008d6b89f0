/*
 * Holds one replacement step: an index plus its from and to values.
 */
package com.yb.ims.core

data class T9ReplaceAction(
    val atIndex: Int = 0,
    val from: Any? = null,
    val to: Any? = null,
)
