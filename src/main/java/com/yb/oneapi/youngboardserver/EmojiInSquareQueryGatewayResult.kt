/*
 * Serializable result of an emoji-in-square query; every field defaults to null when absent.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiInSquareQueryGatewayResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val result: List<EmojiInSquare>? = null,
)
