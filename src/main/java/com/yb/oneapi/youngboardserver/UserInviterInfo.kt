/*
 * Serializable inviter details; every field is nullable and defaults to null when absent.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class UserInviterInfo(
    val name: String? = null,
    val profileImageUrl: String? = null,
    val loginType: String? = null,
    val successInviteCount: Long? = null
)
