/*
 * Wraps a login outcome: a success flag, an error message and the user, each possibly null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class LoginGatewayResult(
    val success:  Boolean? = null,
    val errorMsg: String?  = null,
    val result:   LoginUser? = null,
)
