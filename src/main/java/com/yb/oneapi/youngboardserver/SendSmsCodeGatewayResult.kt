/*
 * Serializable send-code outcome whose fields all default to null when absent.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class SendSmsCodeGatewayResult(
    val success: Boolean? = null,

    val errorMsg: String? = null,

    val authCode: String? = null,
)
