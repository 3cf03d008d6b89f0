package com.yb.mobile.biz.agents

import com.yb.oneapi.youngboardserver.AiAsyncInputGenerateRequest

object AskAiAgents {
  /**
   * Chat mode carries the text in input. Both agents here ignore the third argument.
   */
  val chatAgent = AgentInfo(
    info = TextAiAgentInfo(appId = "202502APnQwN00266357")
  ) { agentInfo, text, _ ->
    AiAsyncInputGenerateRequest(
      appId = agentInfo.appId,
      appType = "chat",
      input = text,
      params = emptyMap(),
    )
  }

  /**
   * Completion mode passes the text only through params["input"].
   */
  val v3 = AgentInfo(
    info = TextAiAgentInfo(appId = "202501AP60rb00202887")
  ) { agentInfo, text, _ ->
    AiAsyncInputGenerateRequest(
      appId = agentInfo.appId,
      appType = "completion",
      params = mapOf("input" to text)
    )
  }
}
