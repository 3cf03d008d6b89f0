/*
 * Serializable retry-query result whose success flag, failure message and EmojiDetail are all
 * nullable and default to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class MemeGunsRetryResultQueryGatewayResult(
    /**
     * 是否成功
     */
    val success: Boolean? = null,

    /**
     * 返回失败提示语
     */
    val errorMsg: String? = null,

    /**
     * 返回结果
     */
    val result: EmojiDetail? = null,
)
