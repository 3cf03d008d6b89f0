/*
 * Serializable account and device identifiers; each field decodes to null when omitted.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class LogoutGatewayRequest(
    val accountId: String? = null,
    val accountType: String? = null,
    val deviceId: String? = null,
)
