/*
 * Serializable gateway reply whose fields are all nullable and default to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class MediaGatewayResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val result: String? = null,
)
