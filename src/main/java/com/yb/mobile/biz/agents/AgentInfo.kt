package com.yb.mobile.biz.agents

import com.yb.oneapi.youngboardserver.AiAsyncInputGenerateRequest

data class AgentInfo(
  val info: TextAiAgentInfo,
  val requestFn: (
    TextAiAgentInfo,
    String,
    String?,
  ) -> AiAsyncInputGenerateRequest
) {
  fun generateRequest(
    text: String,
    user: String?
  ): AiAsyncInputGenerateRequest {
    // requestFn always receives null as its third argument; copy then sets user as the request's
    // sessionId, replacing whatever requestFn put there.
    return requestFn(info, text, null)
      .copy(
        sessionId = user
      )
  }
}
