/*
 * Serializable request body holding one optional Long id, null when omitted.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiTemplateRemoveMarkClearRequest(
    val id: Long? = null
)
