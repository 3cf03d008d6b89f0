/*
 * Serializable request holding one optional template id, which defaults to null when omitted.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiModelQueryRequest(
    val templateId: Long? = null
)
