/*
 * Holds an emoji image edit request: the source emoji's id and size, plus lists describing the
 * content mixed onto it.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx.serialization decodes a payload that omits any key.
 */
@Serializable
data class EditEmojiImageRequest(
    val originalEmojiDetailId: Long? = null,
    val originalEmojiImageWidth: Long? = null,
    val originalEmojiImageHeight: Long? = null,
    val mixContent: List<String>? = null,
    val mixContentType: List<String>? = null,
    val mixContentPointX: List<Long>? = null,
    val mixContentPointY: List<Long>? = null,
    val mixContentDegree: List<Long>? = null,
    val mixContentOrder: List<Long>? = null,
    val mixContentScaleRatio: List<Long>? = null
)
