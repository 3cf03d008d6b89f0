/*
 * Keeps a result-page flag in step with an agent view model and switches the shared view model's
 * imsPage between a result page and the keyboard. A non-null request parameter opens the page, a
 * finished result closes it when foldOnFinished is set, and another effect asks updateFoldingPage
 * for the page on each change of flag, parameter or response. On disposal the page falls back to
 * the keyboard if the current one allows addition.
 */
package com.yb.ims.hooks

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.yb.ims.ui.LocalVm
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.utils.compose.hooks.ResponseState
import com.yb.mobile.viewmodel.AgentRequestParam
import com.yb.mobile.viewmodel.AgentViewModel
import com.yb.oneapi.youngboardserver.AiAsyncInputResultQueryResult

@SuppressLint("ComposableNaming")
@Composable
fun useAgentResultPage(
    showResultPageState: MutableState<Boolean>,
    agentVm: AgentViewModel,
    foldOnFinished: Boolean = false,
    updateFoldingPage: AgentViewModel.(param: AgentRequestParam?, res: ResponseState<AiAsyncInputResultQueryResult>) -> YBoardImsPage? = { _, _ -> null },
): MutableState<Boolean> {
    val vm = LocalVm.current
    val res by agentVm.queryResult
    val data = res.data
    val hasResult = remember { mutableStateOf(false) }
    val requestParam by agentVm.agentRequestParam
    var showResultPage by showResultPageState

    LaunchedEffect(requestParam) {
        if (requestParam != null) {
            showResultPage = true
        }
    }

    LaunchedEffect(data?.finished) {
        if (data != null && data.finished == true && foldOnFinished) {
            showResultPage = false
        }
    }

    // Keyed on res too, so each response update rebuilds the page; hasResult records whether a
    // page exists even while it is hidden.
    LaunchedEffect(showResultPage, requestParam, res) {
        val page = updateFoldingPage(agentVm, requestParam, res)
        hasResult.value = page != null
        if (showResultPage && page != null) {
            vm.update { it.copy(imsPage = page) }
        } else {
            // Pages without allowAddition are left in place.
            if (vm.state.value.imsPage.allowAddition) {
                vm.update { it.copy(imsPage = YBoardImsPage.Keyboard) }
            }
        }
    }

    DisposableEffect(Unit) {
        onDispose {
            if (vm.state.value.imsPage.allowAddition) {
                vm.update { it.copy(imsPage = YBoardImsPage.Keyboard) }
            }
        }
    }

    return hasResult
}
