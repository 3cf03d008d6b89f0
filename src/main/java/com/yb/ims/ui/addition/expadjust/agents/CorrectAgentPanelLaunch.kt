/*
 * Runs requestCorrection on Dispatchers.IO so the network call leaves the caller's thread. The
 * panel hands this function to useRequestWithParam as its launcher, and it returns
 * requestCorrection's AiInputGatewayResult.
 */
package com.yb.ims.ui.addition.expadjust.agents

import androidx.compose.runtime.State
import com.yb.mobile.biz.agents.TextAiAgentInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CorrectAgentPanelLaunch(inputText: String, agentInfoData: State<TextAiAgentInfo>) =
    withContext(Dispatchers.IO) {
        requestCorrection(inputText, agentInfoData)
    }
