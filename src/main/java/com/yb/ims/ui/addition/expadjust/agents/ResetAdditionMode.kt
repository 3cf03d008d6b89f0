/*
 * Reducer for updateState that returns a copy of the board state with additionMode set to None,
 * leaving the other fields as they were.
 */
package com.yb.ims.ui.addition.expadjust.agents

import com.yb.ims.core.YBoardState
import com.yb.mobile.biz.navigation.addition.AdditionMode

internal object ResetAdditionMode : (YBoardState) -> YBoardState {
    override fun invoke(value: YBoardState): YBoardState = value.copy(additionMode = AdditionMode.None)

}
