/*
 * Serializable query request whose only filter is an optional template name.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiTemplateQueryRequest(
    val name: String?=null        //名字
)
