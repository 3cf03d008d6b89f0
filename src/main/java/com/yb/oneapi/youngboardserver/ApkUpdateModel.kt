/*
 * Serializable app-update record in which every field is nullable and defaults to null, so any key
 * missing from decoded input leaves that property null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class ApkUpdateModel(
    val isForceUpdate: Long? = null,
    val preBaselineCode: Long? = null,
    val versionName: String? = null,
    val versionCode: Long? = null,
    val downurl: String? = null,
    val updateLog: String? = null,
    val size: String? = null,
    val hasAffectCodes: String? = null,

    val createTime: Long? = null,
    val iosVersion: Long? = null,
    val downfileApkMd5: String? = null,
)
