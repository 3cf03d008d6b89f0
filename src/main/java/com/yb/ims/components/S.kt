package com.yb.ims.components

/**
 * Both fields have defaults, so S() can be built with no arguments.
 */
data class S(
    val a: A = A(),
    val b: B = B()
)
