/*
 * Serializable upload reply carrying a list of EmojiModel; every field defaults to null, so absent
 * JSON keys still decode.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiModelUploadResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val result: List<EmojiModel>? = null
)
