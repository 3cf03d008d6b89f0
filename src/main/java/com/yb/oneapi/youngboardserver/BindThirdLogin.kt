/*
 * Serializable payload of accountType, code, deviceId and extInfo strings; each defaults to null,
 * so input that lacks a key still decodes.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class BindThirdLogin(
    val accountType: String? = null,
    val code: String? = null,
    val deviceId: String? = null,
    val extInfo: String? = null
)
