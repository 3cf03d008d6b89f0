/*
 * Reducer that sets aliveWhenNotInputting to false on the current addition mode and returns a
 * state copy holding that mode.
 */
package com.yb.ims.ui.addition.allai

import com.yb.ims.core.YBoardState

private object AllAiStopAliveReducer : (YBoardState) -> YBoardState {
    override fun invoke(state: YBoardState) = with(state.additionMode) {
        aliveWhenNotInputting = false
        state.copy(additionMode = this)
    }
}
