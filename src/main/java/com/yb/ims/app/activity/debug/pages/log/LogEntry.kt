/*
 * Pairs one piece of log text with the color used to render it.
 */
package com.yb.ims.app.activity.debug.pages.log

import androidx.compose.ui.graphics.Color

data class LogEntry(
    val content: String,
    val color: Color,
)
