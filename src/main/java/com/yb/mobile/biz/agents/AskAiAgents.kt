package com.yb.mobile.biz.agents

import com.yb.oneapi.youngboardserver.AiAsyncInputGenerateRequest

object AskAiAgents {
  /**
   * Chat mode carries the text in query. Both agents here ignore the third argument.
   */
  val chatAgent = AgentInfo(
    info = TextAiAgentInfo(appId = "202502APnQwN00266357")
  ) { agentInfo, text, _ ->
    AiAsyncInputGenerateRequest(
      appId = agentInfo.appId,
      mode = "chat",
      query = text,
      inputs = emptyMap(),
    )
  }

  /**
   * Completion mode passes the text only through inputs["input"].
   */
  val v3 = AgentInfo(
    info = TextAiAgentInfo(appId = "202501AP60rb00202887")
  ) { agentInfo, text, _ ->
    AiAsyncInputGenerateRequest(
      appId = agentInfo.appId,
      mode = "completion",
      inputs = mapOf("input" to text)
    )
  }
}
