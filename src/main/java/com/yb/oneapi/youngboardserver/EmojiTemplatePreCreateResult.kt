/*
 * Serializable result holding a success flag, error text, identifiers and per-image upload
 * results, each nullable and defaulting to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiTemplatePreCreateResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val id: Long? = null,
    val code: String? = null,
    val name: String? = null,
    val imageUploadResult: List<EmojiTemplateImageUploadResult>? = null
)
