/*
 * Mirrors a view's focus changes into a Compose MutableState so composables recompose when focus
 * changes.
 */
package com.yb.ims.components.test

import android.view.View

import androidx.compose.runtime.MutableState

class FocusStateListener(private val inputFocusedState: MutableState<Boolean>) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        inputFocusedState.value = hasFocus
    }


}
