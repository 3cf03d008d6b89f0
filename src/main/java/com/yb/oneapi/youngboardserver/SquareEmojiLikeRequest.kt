/*
 * Serializable request pairing an optional id with a nullable like flag.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class SquareEmojiLikeRequest(
    val id: Long? = null,
    val like: Boolean? = null,
)
