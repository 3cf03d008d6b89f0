/*
 * Serializable query request with one optional content type, which is null when omitted.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class UserSquareContentQueryRequest(
    val contentType:String? = null
)
