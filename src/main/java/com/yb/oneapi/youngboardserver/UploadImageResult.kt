/*
 * Serializable upload-image result holding three optional strings, each null when not supplied.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class UploadImageResult(
    val aftsAppId: String? = null,
    val aftsBizKey: String? = null,
    val aftsBizSecret: String? = null,
)
