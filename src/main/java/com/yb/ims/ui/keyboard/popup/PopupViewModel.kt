/*
 * Store whose state is the current key popup, null while none shows, plus a mutable rectangle for
 * the popup's bounds.
 */
package com.yb.ims.ui.keyboard.popup

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect
import com.yb.ims.util.compose.StoreViewModel

class PopupViewModel: StoreViewModel<PopupState?>(null) {
    val popupBounds: MutableState<Rect> = mutableStateOf(Rect(0f,0f,0f,0f))
}
