/*
 * Selector passed to useSelector that returns the board state's selectionState, which may be null.
 */
package com.yb.ims.ui.addition.expadjust.agents

import com.yb.ims.core.YBoardState
import com.yb.ims.core.types.SelectionState

internal object SelectionSelector : (YBoardState) -> SelectionState? {
    override fun invoke(value: YBoardState): SelectionState? = value.selectionState

}
