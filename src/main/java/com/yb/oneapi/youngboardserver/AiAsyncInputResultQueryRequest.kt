/*
 * Serializable request with an optional requestId that defaults to null when omitted.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class AiAsyncInputResultQueryRequest(
    // 请求的操作ID
    val requestId: String? = null
)
