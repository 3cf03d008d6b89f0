/*
 * Serializable reply with a success flag, error message and EmojiModel list, each nullable and
 * null by default.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiModelQueryResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val result: List<EmojiModel>? = null
)
