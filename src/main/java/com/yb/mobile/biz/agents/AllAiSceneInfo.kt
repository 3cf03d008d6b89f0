/*
 * A serializable scene description whose four fields all have defaults, so kotlinx.serialization
 * can decode input that lacks any of them.
 */
package com.yb.mobile.biz.agents

import kotlinx.serialization.Serializable

@Serializable
data class AllAiSceneInfo(
  val name: String = "润色",
  val desc: String = "润色",
  val agentId: String = "202505APCMTk00418516",
  val canRecommend: Boolean = false
)
