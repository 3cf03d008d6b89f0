/*
 * Reducer used by the close button. Its body matches ResetAdditionMode: it returns a copy of the
 * state with additionMode set to None.
 */
package com.yb.ims.ui.addition.expadjust.agents

import com.yb.ims.core.YBoardState
import com.yb.mobile.biz.navigation.addition.AdditionMode

internal object ResetAdditionModeAfterRefresh : (YBoardState) -> YBoardState {
    override fun invoke(value: YBoardState): YBoardState = value.copy(additionMode = AdditionMode.None)
}
