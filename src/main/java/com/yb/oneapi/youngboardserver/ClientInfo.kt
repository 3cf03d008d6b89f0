/*
 * Models one client report entry for kotlinx serialization, carrying account, device, platform and
 * scene details plus a version-dependent payload.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input that omits any key still decodes, and the missing
 * values stay null.
 */
@Serializable
data class ClientInfo(
    val accountId: String? = null,                   // 账号ID
    val accountType: String? = null,                 // 账号ID类型
    val deviceId: String? = null,                    // 客户端设备ID
    val platform: String? = null,                    // 客户端平台
    val version: String? = null,                     // 上报信息类型
    val scene: String? = null,                       // 场景
    val extInfo: String? = null,                     // 不同版本的上报信息
    val timestamp: Long? = null                      // 信息提交时间
)
