/*
 * Serializable request carrying an emoji template's id, name and cover image id; each field
 * defaults to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiTemplatePublishRequest(
    val id: Long?=null,       //表情uid
    val name: String?=null,        //名字
    val coverImageId: String?=null // 封面
)
