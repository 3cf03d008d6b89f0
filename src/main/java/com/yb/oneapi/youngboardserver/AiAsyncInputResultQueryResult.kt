/*
 * Serializable reply to a query for an asynchronous AI result, where every field is nullable.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization can decode JSON that omits any field.
 */
@Serializable
data class AiAsyncInputResultQueryResult(
    // 是否请求成功
    val success: Boolean? = null,

    // 请求出错时的错误信息。
    val errorMsg: String? = null,

    // AI回复的内容
    val outputResult: String? = null,

    // AI回复的内容的分片列表
    val outputResultList: List<String>? = null,

    // AI回复的思维内容
    val thinkingResult: String? = null,

    // 是否结束
    val finished: Boolean? = null,

    // 会话ID
    val sessionId: String? = null,
)
