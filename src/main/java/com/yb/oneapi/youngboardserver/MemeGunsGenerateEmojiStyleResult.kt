/*
 * Serializable emoji style result whose name and sub-collection default to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class MemeGunsGenerateEmojiStyleResult(
    val styleName: String? = null,
    val subCollection: EmojiCollection? = null,
)
