package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

//emoji集合查询结果
@Serializable
data class EmojiCollectionQueryResult(
    val emojiCollectionList: List<EmojiCollection>? = null
)
