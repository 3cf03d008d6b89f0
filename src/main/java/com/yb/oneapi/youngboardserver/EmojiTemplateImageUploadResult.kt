/*
 * Serializable upload result with image id, URL and review result, each nullable and defaulting to
 * null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiTemplateImageUploadResult(
    val imageId: String? = null,
    val imageUrl: String? = null,
    val reviewResult: String? = null,
)
