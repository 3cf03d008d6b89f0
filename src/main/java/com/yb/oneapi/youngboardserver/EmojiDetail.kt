/*
 * Carries one emoji record for kotlinx serialization; every field defaults to null, so input
 * lacking any key still decodes.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * Serializer keys come from the property names, so renaming a property changes its encoded key.
 */
@Serializable
data class EmojiDetail(
    val id: Long? = null,
    val createTime: Long? = null,
    val modifiedTime: Long? = null,
    val requestId: String? = null,
    val style: String? = null,
    val template: String? = null,
    val templateImageUrl: String? = null,
    val fileId: String? = null,
    val imageId: String? = null,
    val url: String? = null,
    val imageType: String? = null,
    val subCollectionId: String? = null,
    val subCollectionName: String? = null,
    val subCollectionStatus: String? = null,
    val generateStatus: String? = null,
    val scene: String? = null
)
