/*
 * Serializable result with a success flag, error message and ApkUpdateModel, each nullable and
 * defaulting to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class ApkUpdateGatewayResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val result: ApkUpdateModel? = null
)
