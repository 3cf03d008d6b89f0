/*
 * Serializable request body naming the emoji model to delete by ID.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * modelId defaults to null, so bodies omitting it still decode.
 */
@Serializable
data class EmojiModelDeleteRequest(
  val modelId: Long? = null, // 待删除的模型 ID
)
