/*
 * Serializable result with a success flag, error text, an old account name and login token, and a
 * LoginUser, each null when absent.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class BindMobileGatewayResult (
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val oldAccountName: String? = null,
    val loginOldMobileAccountToken: String? = null,
    val result: LoginUser? = null
)
