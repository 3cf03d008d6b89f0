package com.yb.oneapi.core

import kotlinx.serialization.Serializable

/**
 * RPC请求配置
 *
 * @param timeout 超时时间
 * @param token 令牌
 */
@Serializable
data class RpcOptions(val timeout: Int = 10, val token: String? = null)
