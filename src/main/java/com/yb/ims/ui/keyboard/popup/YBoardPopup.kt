/*
 * Supplies the popup view model through a composition local and draws the active popup by handing
 * its state to the popup's own handler.
 */
package com.yb.ims.ui.keyboard.popup

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import com.yb.ims.util.compose.modifiers.IKeyTouchPopupHandler

/**
 * Reading this where no value has been provided throws, so callers must sit under a provider.
 */
val LocalKeyTouchPopup =
    compositionLocalOf<PopupViewModel> { throw Error("No PopupState provided") }

@SuppressLint("RememberReturnType")
@Composable
fun YKeyTouchPopup() {
    val popupState = LocalKeyTouchPopup.current.useSelector({it});
    // Renders nothing when no popup is set or when its handler cannot draw popups.
    if (popupState.value?.handler !is IKeyTouchPopupHandler)return
    val popUp = (popupState.value!!.handler as IKeyTouchPopupHandler)
    popUp.popupRender(popupState.value!!);
}
