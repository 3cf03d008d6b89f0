/*
 * Serializable request of optional mini program fields, both left null when absent from input.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class MiniProgramUpdateGatewayRequest(
    val appId:String? = null, // 小程序id
    val versionCode:Long? =null // 客户端小程序版本
)
