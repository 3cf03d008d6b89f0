/*
 * Holds a gateway reply listing template groups; each field defaults to null, so missing keys
 * still decode.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class MemeGunsTemplateListQueryGatewayResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val result: List<MemeGunsTemplateGroup>? = null,
)
