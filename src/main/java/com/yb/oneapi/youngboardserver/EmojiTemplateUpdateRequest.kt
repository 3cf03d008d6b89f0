package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * 表情模板更新请求
 */
@Serializable
data class EmojiTemplateUpdateRequest(
    val templateId: Long? = null,

    val name: String? = null,
    val coverImageId: String? = null,

    )
