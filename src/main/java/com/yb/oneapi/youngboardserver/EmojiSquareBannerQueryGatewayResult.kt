package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
EmojiSquareBannerQueryGatewayResult
@method:com.alipay.youngboardserver.emoji.square.queryBanner
 */
@Serializable
data class EmojiSquareBannerQueryGatewayResult(
    val success: Boolean?=null,
    val errorMsg: String? = null,
    val result: List<EmojiSquareBanner>? = null
)
