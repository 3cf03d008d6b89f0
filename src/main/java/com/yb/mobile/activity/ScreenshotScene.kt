package com.yb.mobile.activity

/**
 * Read-only labels shared by screenshot code.
 */
object ScreenshotScene {
    val firstLabel = "allai"
    val secondLabel = "char"
}
