/*
 * Keeps two mutable Character lists, pending and selected, which start empty and are shared by
 * reference with every reader.
 */
package com.yb.mobile.viewmodel

import androidx.lifecycle.ViewModel
import com.yb.mobile.store.character.Character

class WelcomeViewModel : ViewModel() {
    val pendingItems: ArrayList<Character> = ArrayList()
    val selectedItems: ArrayList<Character> = ArrayList()
}
