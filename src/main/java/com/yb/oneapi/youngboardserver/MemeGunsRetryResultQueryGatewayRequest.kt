/*
 * Serializable request carrying a requestId and retryEmojiDetailId, both nullable and null by
 * default.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class MemeGunsRetryResultQueryGatewayRequest(
    val requestId: String? = null,
    val retryEmojiDetailId: Long? = null
)
