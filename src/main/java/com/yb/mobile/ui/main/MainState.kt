/*
 * Holds the main screen's dialog status as an Int, defaulting to 0.
 */
package com.yb.mobile.ui.main

data class MainState(
    val dialogStatus: Int = 0,
)
