/*
 * Query response whose fields all default to null when missing from the JSON.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class UserInvitedMarkQueryResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val result: Boolean? = null
)
