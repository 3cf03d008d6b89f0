/*
 * Keeps one Compose visibility state that starts as true and is exposed as the same writable
 * object.
 */
package com.yb.mobile.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class ScreenshotViewModel : ViewModel() {
    private val _visible = mutableStateOf(true)
    val visible = _visible
}
