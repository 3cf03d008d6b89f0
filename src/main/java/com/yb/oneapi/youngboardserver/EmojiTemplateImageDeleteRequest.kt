/*
 * Serializable delete request whose id and imageFileIdList default to null when missing from
 * input.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiTemplateImageDeleteRequest(
    val id: Long? = null,
    val imageFileIdList: String? = null,
)
