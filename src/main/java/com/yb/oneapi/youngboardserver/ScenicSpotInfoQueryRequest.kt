/*
 * Serializable query request whose single field, the scenic spot name, defaults to null when
 * omitted.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class ScenicSpotInfoQueryRequest(
    //景点名称
    val name: String? = null,
)
