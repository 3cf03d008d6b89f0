/*
 * Serializable request whose image ID list is null, not empty, when omitted.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class SquareContentLocalSaveRequest(
    val squareContentImageIdList: List<String>? = null,
)
