package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * AI 输入法网关通用结果。
 */
@Serializable
data class AiInputGatewayResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val result: String? = null,
)
