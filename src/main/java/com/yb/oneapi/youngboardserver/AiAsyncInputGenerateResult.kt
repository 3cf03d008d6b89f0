/*
 * Serializable result holding a success flag, error message, request ID and session ID, each null
 * by default.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class AiAsyncInputGenerateResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val requestId: String? = null,
    val sessionId: String? = null
)
