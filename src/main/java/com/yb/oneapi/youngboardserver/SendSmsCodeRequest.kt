/*
 * Serializable request holding a mobile value that defaults to null when omitted.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class SendSmsCodeRequest(
    val mobile: String? = null,
)
