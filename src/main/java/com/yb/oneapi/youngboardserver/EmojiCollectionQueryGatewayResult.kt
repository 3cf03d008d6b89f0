package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

//emoji集合查询网关模型
@Serializable
data class EmojiCollectionQueryGatewayResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val result: EmojiCollectionQueryResult? = null
)
