/*
 * Holds a logged-in user's account, device, profile and token fields as a serializable data class
 * whose fields are all nullable.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so kotlinx.serialization treats it as optional, and decoding
 * succeeds with that field left null when its key is absent.
 */
@Serializable
data class LoginUser(
    val id: String? = null,
    val accountId: String? = null,
    val accountType: String? = null,
    val accountName: String? = null,
    val deviceId: String? = null,
    val userName: String? = null,
    val profileImageUrl: String? = null,
    val lastLoginTime: Long? = null,
    val extInfo: String? = null,
    val mobile: String? = null,
    val isBindTbox: Boolean? = null,
    val hasBindMobile: Boolean? = null,
    val version: String? = null,
    val token: String? = null
)
