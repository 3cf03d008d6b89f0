/*
 * Serializable query response holding a success flag, an error message and a scenic spot list,
 * each null unless set.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class ScenicSpotInfoQueryResult (
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val scenicSpotList: List<ScenicSpot>? = null,
)
