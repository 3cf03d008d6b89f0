/*
 * Holds one emoji collection record as a serializable data class, with its EmojiDetail entries
 * nested in detailList.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input that omits any field and leaves it
 * null instead of failing.
 */
@Serializable
data class EmojiCollection(
    val id: String? = null,
    val type: String? = null,
    val name: String? = null,
    val style: String? = null,
    val requestId: String? = null,
    val status: String? = null,
    val profileImageUrl: String? = null,
    val coverImageUrl: String? = null,
    val detailList: List<EmojiDetail>? = null,
    val createTime: Long? = null,
    val targetGenerateCount: Long? = null,
    val finishedGenerateCount: Long? = null,
    val templateId: String? = null,
    val memeGunsType: String? = null,
)
