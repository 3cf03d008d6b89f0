/*
 * Serializable payload of mobile, smsCode and smsCodeToken strings, each nullable and defaulting
 * to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class BindMobileRequest(
    val mobile: String? = null,
    val smsCode: String? = null,
    val smsCodeToken: String? = null
)
