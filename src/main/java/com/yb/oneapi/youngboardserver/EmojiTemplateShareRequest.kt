/*
 * Serializable request body holding one optional Long templateId, null when omitted.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiTemplateShareRequest(
    val templateId: Long? = null
)
