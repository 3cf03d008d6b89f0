/*
 * Serializable result with a success flag, an error message and a list of strings, each nullable
 * and defaulting to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiEditTextAcquireResult(
    val success: Boolean ?= null,
    val errorMsg: String ?= null,
    val textList: List<String> ?= null
)
