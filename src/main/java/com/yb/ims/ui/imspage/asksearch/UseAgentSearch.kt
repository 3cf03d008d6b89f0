/*
 * Composable hook that reruns the input logging, and possibly the debounced request, whenever the
 * text changes. It returns a suspend lambda that fetches an agent result for the text.
 */
package com.yb.ims.ui.imspage.asksearch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.yb.oneapi.youngboardserver.AiInputGatewayResult

@Composable
fun useAgent(
    agentId: String,
    textInput: State<String>,
    inChatEditor: Boolean,
    auto: Boolean,
    reqDebounce: () -> Unit,
    inputConverter: (String) -> String = { it }
): suspend () -> AiInputGatewayResult {
    val textInputState by textInput
    // Keying the effect on the text value cancels and restarts it on every change.
    LaunchedEffect(textInputState) {
        logEmoticonSearchInput(inChatEditor, auto, reqDebounce, textInput)
    }
    // The lambda reads textInput only when it is invoked, so it sends the latest text.
    return { requestAgentResult(agentId, inputConverter, textInput) }
}
