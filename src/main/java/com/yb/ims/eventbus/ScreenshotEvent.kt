/*
 * Event data pairing a screenshot's file path with a scene string.
 */
package com.yb.ims.eventbus

data class ScreenshotEvent(val filepath: String, val scene: String)
