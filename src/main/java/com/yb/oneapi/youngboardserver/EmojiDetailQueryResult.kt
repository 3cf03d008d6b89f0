package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

//emoji详情查询结果
@Serializable
data class EmojiDetailQueryResult(
    val emojiDetailList: List<EmojiDetail>? = null
)
