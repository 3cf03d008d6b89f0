/*
 * Serializable request naming a square, a content type and emoji ids, each defaulting to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class SquareEmojiPublishRequest(
    val squareName: String? = null,
    val contentType: String? = null,
    val emojiIdList: List<Long>? = null,
)
