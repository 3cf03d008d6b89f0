package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * AI Input 文本生成请求。
 * 所有字段都可选，缺省为 null。
 */
@Serializable
data class AiInputGenerateRequest(
    val appId: String? = null,
    val appType: String? = null,
    val scene: String? = null,
    val input: String? = null,
    val params: Map<String, String>? = null,
    val translateSourceLanguage: String? = null,
    val translateTargetLanguage: String? = null,
)
