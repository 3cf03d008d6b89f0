/*
 * Holds the optional inputs of one login request, such as account type, device id, mobile number
 * and SMS code tokens.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding accepts input that omits any key.
 */
@Serializable
data class LoginGatewayRequest(
    val accountType:               String? = null,
    val code:                      String? = null,
    val deviceId:                  String? = null,
    val mobile:                    String? = null,
    val smsCode:                   String? = null,
    val smsCodeToken:              String? = null,
    val loginOldMobileAccountToken:String? = null,
    val extInfo:                   String? = null,
)
