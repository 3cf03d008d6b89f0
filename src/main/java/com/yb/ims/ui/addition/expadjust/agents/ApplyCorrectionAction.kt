/*
 * Click handler for the correction result: it writes the response text into the editor and then
 * leaves addition mode. It calls replaceSelection from offset 0 to the selection's newSelEnd,
 * passing the result, or an empty string when there is no data. The selection state must be
 * non-null when this runs, because the !! throws otherwise.
 */
package com.yb.ims.ui.addition.expadjust.agents

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.yb.ims.core.YBoardViewModel
import com.yb.ims.core.YIMS
import com.yb.ims.core.types.SelectionState
import com.yb.mobile.utils.compose.hooks.ResponseState
import com.yb.oneapi.youngboardserver.AiInputGatewayResult

internal class ApplyCorrectionAction(
    private val selection: State<SelectionState?>,
    private val viewModel: YBoardViewModel,
    private val res: MutableState<ResponseState<AiInputGatewayResult>>
) :
    () -> Unit {
    override fun invoke() {
        // If there is no IME instance or no editor, nothing is written, but the addition mode is
        // still reset below.
        YIMS.instance?.let { ime ->
            ime.editorInstance?.let { editor ->
                editor.replaceSelection(
                    0,
                    selection.value!!.newSelEnd,
                    res.value.data?.result
                        ?: ""
                )
            }
        }
        viewModel.updateState(ResetAdditionMode)
    }
}
