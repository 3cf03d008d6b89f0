/*
 * Serializable result holding a nullable success flag and error message, both null by default.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiTemplateCreateResult(
    val success: Boolean? = null,
    val errorMsg: String? = null
)
