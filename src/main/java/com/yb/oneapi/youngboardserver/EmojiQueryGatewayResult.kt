/*
 * Serializable query reply wrapping one EmojiDetailQueryResult; null defaults let payloads missing
 * any key decode.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiQueryGatewayResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val result: EmojiDetailQueryResult? = null
)
