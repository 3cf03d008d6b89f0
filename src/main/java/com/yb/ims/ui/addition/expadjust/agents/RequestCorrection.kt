/*
 * Builds an AiInputGenerateRequest from the current agent's code and the input text, sends it with
 * generate, and returns the gateway result. Both the request details and the result go to the
 * error log.
 */
package com.yb.ims.ui.addition.expadjust.agents

import androidx.compose.runtime.State
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.agents.TextAiAgentInfo
import com.yb.oneapi.youngboardserver.AiInputGatewayResult
import com.yb.oneapi.youngboardserver.AiInputGenerateRequest
import com.yb.oneapi.youngboardserver.generate

internal suspend fun requestCorrection(inputText: String, agentInfoData: State<TextAiAgentInfo>): AiInputGatewayResult {
    // agentInfoData.value is read at call time, so the agent in effect when the request runs is
    // the one used.
    LogUtils.e("rpc 请求发起 ${agentInfoData.value} $inputText")
    return generate(
        AiInputGenerateRequest(
            agentInfoData.value.code,
            input = inputText,
        )
    ).also {
        LogUtils.e("rpc 请求结果 $it")
    }
}
