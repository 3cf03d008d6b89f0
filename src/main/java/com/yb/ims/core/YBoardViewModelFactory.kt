/*
 * Builds YBoardViewModel instances from the YBoardState held by the factory.
 */
package com.yb.ims.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class YBoardViewModelFactory(val state: YBoardState) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        // isAssignableFrom also accepts requests for a supertype of YBoardViewModel; any other
        // class throws IllegalArgumentException.
        modelClass.isAssignableFrom(YBoardViewModel::class.java) -> YBoardViewModel(state) as T
        else -> throw IllegalArgumentException("Unknown ViewModel class")
    }
}
