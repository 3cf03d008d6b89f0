/*
 * Serializable request body holding one optional token, which is null when omitted.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class ReadSharedEmojiRequest(val token: String? = null)
