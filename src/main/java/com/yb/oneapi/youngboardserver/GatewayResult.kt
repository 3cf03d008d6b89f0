/*
 * Serializable gateway reply holding only a nullable success flag and error message.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class GatewayResult(
    val success:Boolean? = null,
    val errorMsg: String? = null
)
