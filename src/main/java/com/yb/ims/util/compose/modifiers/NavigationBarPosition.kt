package com.yb.ims.util.compose.modifiers

/** Where the system navigation bar sits (see navigationBarPosition in InsetsPadding.kt). */
enum class NavigationBarPosition {
    BOTTOM,
    RIGHT,
    NONE,
}
