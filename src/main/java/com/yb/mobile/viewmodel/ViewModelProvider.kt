package com.yb.mobile.viewmodel

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder

object ViewModelProvider {
    /**
     * Runs once, the first time this object is accessed.
     */
    init {
        // Builds a factory without initializers; the result is not kept.
        InitializerViewModelFactoryBuilder().build()
    }
}
