/*
 * Serializable query for square emojis in which every filter, ordering and paging field is
 * optional and defaults to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class SquareEmojiQueryRequest(
    val squareNameList: List<String>? = null,
    val orderCondition: String? = null,
    val pageNo: Long? = null,
    val pageSize: Long? = null,
    val contentType: String? = null,
)
