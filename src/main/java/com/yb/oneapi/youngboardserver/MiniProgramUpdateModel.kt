/*
 * Serializable update details: an update flag, a numeric and a text version, and wgtUrl, each null
 * when missing from the input.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class MiniProgramUpdateModel(
    val update: Boolean? = null,
    val versionCode: Long? = null,
    val versionName: String? = null,
    val wgtUrl: String? = null,
)
