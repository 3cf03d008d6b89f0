package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

// 图片保存通道的返回结果 { "success", "errorMsg", "resultList" }
@Serializable
data class ImageLocalSaveGatewayResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val resultList: List<ImageLocalSaveResult>? = null
)
