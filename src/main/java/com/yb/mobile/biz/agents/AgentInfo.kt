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
    // requestFn always receives null as its third argument. The request type has no user
    // field, so user is not sent.
    return requestFn(info, text, null)
  }
}
