/*
 * Runs one agent generation request on the IO dispatcher and returns the gateway result. The text
 * input is trimmed and passed through the caller's converter before it is sent, and both the input
 * and the result are logged.
 */
package com.yb.ims.ui.imspage.asksearch

import androidx.compose.runtime.State
import com.yb.ims.utils.LogUtils
import com.yb.oneapi.youngboardserver.AiInputGatewayResult
import com.yb.oneapi.youngboardserver.AiInputGenerateRequest
import com.yb.oneapi.youngboardserver.generate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun requestAgentResult(
    agentId: String,
    inputConverter: (String) -> String,
    textInputState: State<String>
): AiInputGatewayResult {
    // withContext moves the gateway call off the caller's dispatcher and returns the block's last
    // value, which is the result.
    return withContext(Dispatchers.IO) {
        LogUtils.e("发起表情包请求 ${textInputState.value.trim()}")
        val result = generate(
            AiInputGenerateRequest(
                agentId,
                "",
                inputConverter(textInputState.value.trim())
            )
        )
        LogUtils.e(result.toString())
        result
    }
}
