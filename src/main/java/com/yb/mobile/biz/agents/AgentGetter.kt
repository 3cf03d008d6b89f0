package com.yb.mobile.biz.agents

/**
 * 只读体，带生成条件
 */
data class AgentGetter(
  val characters: CharAgentConfig,
  val info: CharAgentInfo,
  val r1: Boolean,
  val reply: Boolean,
)
