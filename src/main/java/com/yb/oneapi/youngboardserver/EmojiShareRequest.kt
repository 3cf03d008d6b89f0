/*
 * Serializable share request whose only field, mainCollectionId, defaults to null and may be
 * omitted.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiShareRequest(
    val mainCollectionId: String? = null
)
