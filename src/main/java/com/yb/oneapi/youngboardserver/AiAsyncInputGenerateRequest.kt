/*
 * Serializable request body for an asynchronous AI input-generation call; every field is nullable
 * and defaults to null, so decoding accepts any subset of fields.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class AiAsyncInputGenerateRequest(
    val appId: String? = null,
    val appType: String? = null,
    val input: String? = null,
    val params: Map<String, String>? = null,
    val images: Map<String, String>? = null,
    val imageIdList: List<String>? = null,
    val sessionId: String? = null
)
