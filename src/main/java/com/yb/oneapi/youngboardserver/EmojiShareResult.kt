/*
 * Serializable emoji share outcome; every field is nullable and defaults to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiShareResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val token: String? = null,
)
