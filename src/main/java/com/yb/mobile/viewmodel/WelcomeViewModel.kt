package com.yb.mobile.viewmodel

import androidx.lifecycle.ViewModel

class WelcomeViewModel : ViewModel() {
    /**
     * Both lists start empty and are changed in place by callers.
     */
    val pendingItems: ArrayList<String> = ArrayList()
    val selectedItems: ArrayList<String> = ArrayList()
}
