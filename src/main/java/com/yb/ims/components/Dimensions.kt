/*
 * Holds a width and height integer pair, defaulting to 3 and 4.
 */
package com.yb.ims.components

data class Dimensions(
    val width: Int = 3,
    val height: Int = 4
)
