/*
 * Serializable outcome of an invite-count query; fields absent from input decode as null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class InviteCountQueryResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val result: Long? = null,
)
