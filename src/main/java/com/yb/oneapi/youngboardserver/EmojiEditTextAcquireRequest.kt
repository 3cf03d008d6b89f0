/*
 * Serializable request carrying an emoji detail id and an image file id, each nullable and
 * defaulting to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiEditTextAcquireRequest(
    val originalEmojiDetailId: Long ?= null,
    val originalImageFileId: String ?= null,
)
