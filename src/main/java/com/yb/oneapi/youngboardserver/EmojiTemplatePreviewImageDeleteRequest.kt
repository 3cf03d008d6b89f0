/*
 * Serializable request body holding an optional template id and preview emoji id, each defaulting
 * to null when omitted.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiTemplatePreviewImageDeleteRequest(val templateId: Long? = null, val previewEmojiId: Long? = null)
