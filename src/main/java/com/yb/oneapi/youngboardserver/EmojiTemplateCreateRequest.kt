/*
 * Serializable create request whose fields all default to null, so any of them may be left out of
 * the input.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiTemplateCreateRequest(
    val id: Long? = null,
    val modelFileId: String? = null,
    val name: String? = null,
    val coverImageId: String? = null
)
