/*
 * Serializable request holding Long emoji ids; an absent list decodes as null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class DeleteEmojiGatewayRequest(
    val idList: List<Long>? = null, // emoji id列表
)
