/*
 * Serializable record of a spot's name, address, level, prov and desc, each defaulting to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class ScenicSpot(
    val name: String? = null,
    val address: String? = null,
    val level: String? = null,
    val prov: String? = null,
    val desc: String? = null
)
