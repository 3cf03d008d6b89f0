/*
 * Bundles a timestamp, a next key code and an optional current composition string.
 */
package com.yb.ims.core

data class RimeHandlerInfo(
    val timestamp: Long,
    val nextKeyCode: Int,
    val currentComposition: String?,
)
