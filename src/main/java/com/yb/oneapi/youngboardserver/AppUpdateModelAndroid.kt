/*
 * Describes an Android app update as serializable data; every field is nullable and defaults to
 * null, so missing keys decode as null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * The serialization plugin generates the serializer, which uses these property names as keys.
 */
@Serializable
data class AppUpdateModelAndroid(
    val versionName: String? = null,
    val versionCode: Long? = null,
    val description: String? = null,
    val appStoreUrl: String? = null,
    val packageUrl: String? = null,
    val packageSize: String? = null,
    val packageMd5: String? = null,
    val minSupportedVersion: String? = null,   // 最小支持版本
    val forceUpdateCodes: List<Long>? = null    // 强制更新的版本号列表
)
