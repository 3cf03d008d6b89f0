/*
 * Serializable request pairing original and edited emoji detail ids, each null when omitted.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class RecoverEditedEmojiImageRequest(
    val originalEmojiDetailId: Long? = null,
    val editedEmojiDetailId: Long? = null
)
