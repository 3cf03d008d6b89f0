/*
 * Holds a label's text with its Dp width; equality compares both.
 */
package com.yb.ims.components

import androidx.compose.ui.unit.Dp

data class Tag(val text: String, val width: Dp)
