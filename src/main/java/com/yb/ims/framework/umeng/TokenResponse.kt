/*
 * Serializable shape of a U-Verify token result; every field is nullable and falls back to null
 * when missing from the JSON.
 */
package com.yb.ims.framework.umeng

import kotlinx.serialization.Serializable

@Serializable
data class TokenResponse(
    val carrierFailedResultData: String? = null,
    val code: String? = null,
    val msg: String? = null,
    val requestCode: Int? = null,
    val requestId: String? = null,
    val token: String? = null,
    val vendorName: String? = null
)
