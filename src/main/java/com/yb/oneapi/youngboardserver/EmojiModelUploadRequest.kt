/*
 * Serializable request pairing an optional template id with image ids held in one nullable string.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiModelUploadRequest(
    val templateId: Long? = null,
    val imageIdList: String? = null
)
