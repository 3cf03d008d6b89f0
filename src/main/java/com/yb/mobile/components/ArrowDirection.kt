package com.yb.mobile.components

/**
 * The side of a bubble its arrow points from.
 */
enum class ArrowDirection {
    TOP,
    BOTTOM,
    START,
    END,
}
