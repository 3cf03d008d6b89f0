/*
 * Serializable request body in which each field defaults to null, so any field may be left out.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiTemplatePreCreateRequest(
    val id: Long? = null,
    val algoType: String? = null,
    val type: String? = null,
    val imageFileIdList: String? = null
)
