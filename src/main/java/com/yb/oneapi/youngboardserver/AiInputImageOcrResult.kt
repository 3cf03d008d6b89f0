/*
 * Serializable OCR result whose nullable fields default to null when absent.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class AiInputImageOcrResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val text: String? = null
)
