/*
 * Holds a gateway request payload whose fields all default to null, so kotlinx.serialization can
 * decode input that leaves any of them out.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * A missing list field decodes as null, not as an empty list.
 */
@Serializable
data class MagicQuillGatewayRequest(
    val userId: String? = null,
    val requestId: String? = null,
    val fileId: String? = null,
    val prompt: String? = null,
    val addEdgeImageBase64List: List<String>? = null,
    val removeEdgeImageBase64List: List<String>? = null,
    val addColorImageBase64List: List<String>? = null,
    val totalMaskBase64List: List<String>? = null
)
