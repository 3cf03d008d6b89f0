/*
 * Serializable reply with an optional success flag, error message and result, each null when
 * absent from the input.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class MemeGunsResultQueryGatewayResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val result: MemeGunsGenerateResult? = null
)
