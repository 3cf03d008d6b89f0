package com.yb.mobile.activity

/**
 * Read-only labels shared by screenshot code.
 */
object ScreenshotScene {
    val firstLabel = "allai"
    val secondLabel = "char"

    /** The AI panel's screenshot. */
    val DEFAULT = firstLabel
    /** The characters panel's screenshot. */
    val CHARACTERS = secondLabel
}
