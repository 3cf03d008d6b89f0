/*
 * Reducer that clears asrState, so YBoardAsrPopup then draws nothing.
 */
package com.yb.ims.ui.keyboard.popup.voice

import com.yb.ims.core.YBoardState

object OnFinalResultTimeoutUpdate : (YBoardState) -> YBoardState {
    override fun invoke(it: YBoardState) = it.copy(
        asrState = null,
    )
}
