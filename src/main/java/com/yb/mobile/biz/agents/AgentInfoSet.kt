/*
 * Groups one required agent with optional R1, reply and reply-R1 agents under an internal name;
 * absent variants are null.
 */
package com.yb.mobile.biz.agents

data class AgentInfoSet(
  /**
   * 名称，内部使用
   */
  val name: String,
  /**
   * 非R1模式下，生成对话所使用的AI智能体
   */
  val agent: AgentInfo,
  /**
   * R1模式下，生成对话所使用的AI智能体（分析model返回）
   */
  val r1Agent: AgentInfo?,
  /**
   * 生成回复所使用的AI智能体
   */
  val replyAgent: AgentInfo?,
  /**
   * 生成R1回复所使用的AI智能体
   */
  val replyR1Agent: AgentInfo?,
)
