/*
 * Reducer that sets aliveWhenNotInputting on the state's existing additionMode object in place,
 * then returns a copy of the state that holds it.
 */
package com.yb.ims.ui.addition.allai

import com.yb.ims.core.YBoardState

internal object KeyboardScreenshotAliveUpdater : (YBoardState) -> YBoardState {
  override fun invoke(state: YBoardState): YBoardState {
    val additionMode = state.additionMode.also {
      it.aliveWhenNotInputting = true
    }
    return state.copy(additionMode = additionMode)
  }
}
