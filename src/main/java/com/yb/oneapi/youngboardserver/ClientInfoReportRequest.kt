/*
 * Wraps a batch of ClientInfo entries; an absent list decodes as null, not as an empty list.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class ClientInfoReportRequest(
    val clientInfoList: List<ClientInfo>? = null
)
