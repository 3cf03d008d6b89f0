/*
 * Serializable gateway result whose fields are all nullable and default to null, so a payload that
 * omits any of them still decodes.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class MagicQuillGatewayResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val id: String? = null,
    val requestId: String? = null,
    val prompt: String? = null,
    val imageId: String? = null,
    val imageUrl: String? = null,
    val generateStatus: String? = null
)
