package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * AI Input 图片 OCR 请求。
 */
@Serializable
internal data class AiInputImageOcrRequest(
    val imageId: String? = null,
    val prompt: String? = null,
)
