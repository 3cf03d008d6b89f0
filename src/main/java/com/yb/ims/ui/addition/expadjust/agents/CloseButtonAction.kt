/*
 * Close-button handler that passes the ResetAdditionModeAfterRefresh reducer to the view model,
 * which sets addition mode to None.
 */
package com.yb.ims.ui.addition.expadjust.agents

import com.yb.ims.core.YBoardViewModel

internal class CloseButtonAction(private val viewModel: YBoardViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.updateState(ResetAdditionModeAfterRefresh)
    }

}
