package com.yb.mobile.ui.floating

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class FloatingWindowViewModel : ViewModel() {

    /**
     * Compose state, so composables that read it recompose on change.
     */
    val _isVisible = mutableStateOf(false)

    // Whether the companion's dialog is shown.
    val dialogVisible = _isVisible

}
