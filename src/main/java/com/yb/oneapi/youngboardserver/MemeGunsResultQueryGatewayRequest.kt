package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * MemeGuns 结果查询网关请求。
 */
@Serializable
data class MemeGunsResultQueryGatewayRequest(
    val requestId: String? = null,
)
