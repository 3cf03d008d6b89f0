/*
 * Holds a top and bottom integer pair, defaulting to 5 and 6.
 */
package com.yb.ims.components

data class Bounds(
    val top: Int = 5,
    val bottom: Int = 6
)
