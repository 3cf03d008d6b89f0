package com.yb.ims.components

/**
 * Both fields have defaults, so S() can be built with no arguments.
 */
data class S(
    val a: A = A(),
    val b: B = B()
)

/**
 * One sized block of the store trial (renderTrialA1 and A2 change width and height).
 */
data class A(
    val width: Int = 0,
    val height: Int = 0
)

data class B(
    val width: Int = 0,
    val height: Int = 0
)
