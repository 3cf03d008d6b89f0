/*
 * Adds a composable hook to key touch handlers that draws a popup from a PopupState.
 */
package com.yb.ims.util.compose.modifiers

import androidx.compose.runtime.Composable
import com.yb.ims.ui.keyboard.popup.PopupState

interface IKeyTouchPopupHandler: IKeyTouchHandler {

    @Composable
    fun popupRender(popupState: PopupState)

}
