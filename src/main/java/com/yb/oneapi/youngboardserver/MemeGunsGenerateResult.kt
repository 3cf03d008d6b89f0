package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * 生成结果：进度与 emoticons 列表。
 */
@Serializable
data class MemeGunsGenerateResult(
    val requestId: String? = null,
    val progress: Long? = null,
    val emoticons: List<MemeGunsGenerateEmojiStyleResult>? = null,
)
