/*
 * Wraps a popup window and a target position in a Runnable that moves the popup there only while
 * it is still showing.
 */
package com.yb.ims.ui.float_

 class PopupUpdater(val popupWindow: ComposePopupWindow, val x: Int, val y: Int) : Runnable {
    override fun run() {
        if (popupWindow.isShowing) {
            popupWindow.update(x, y);
        }
    }
}
