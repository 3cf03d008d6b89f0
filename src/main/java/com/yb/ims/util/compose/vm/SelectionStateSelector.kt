/*
 * Private function object that returns the selection state held by a YBoardState.
 */
package com.yb.ims.util.compose.vm

import com.yb.ims.core.YBoardState
import com.yb.ims.core.types.SelectionState

private object SelectionStateSelector: (YBoardState)->SelectionState? {
    override fun invoke(state: YBoardState): SelectionState? {
        return state.selectionState
    }
}
