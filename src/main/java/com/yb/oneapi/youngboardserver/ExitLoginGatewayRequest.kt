/*
 * Serializable request holding account id, account type and device id, each defaulting to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class ExitLoginGatewayRequest(
    val accountId: String? = null,
    val accountType: String? = null,
    val deviceId: String? = null,
)
