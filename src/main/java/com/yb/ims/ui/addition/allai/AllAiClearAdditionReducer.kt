/*
 * Reducer that returns a copy of the board state with additionMode reset to AdditionMode.None.
 */
package com.yb.ims.ui.addition.allai

import com.yb.ims.core.YBoardState
import com.yb.mobile.biz.navigation.addition.AdditionMode

private object AllAiClearAdditionReducer : (YBoardState) -> YBoardState {
    override fun invoke(state: YBoardState) = state.copy(additionMode = AdditionMode.None)
}
