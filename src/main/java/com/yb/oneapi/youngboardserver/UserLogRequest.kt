/*
 * Serializable request with an optional device id, scene code and file-id list, each null by
 * default.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class UserLogRequest(
    val deviceId: String? = null,
    val sceneCode: String? = null,
    val fileIdList: List<String>? = null
)
