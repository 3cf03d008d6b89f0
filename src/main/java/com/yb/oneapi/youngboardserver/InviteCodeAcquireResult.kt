/*
 * Serializable outcome of an invite-code request; each field defaults to null when absent.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class InviteCodeAcquireResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val inviteCode: String? = null,
)
