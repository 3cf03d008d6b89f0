/*
 * Serializable request pairing an optional numeric id with an optional string file id; both
 * default to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiTemplatePreviewRequest (
    val id: Long? = null,
    val fileId: String? = null
)
