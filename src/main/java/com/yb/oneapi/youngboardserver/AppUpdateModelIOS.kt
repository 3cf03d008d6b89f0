/*
 * Serializable iOS update record with version name and numeric code, description, store URL,
 * minimum supported version and a list of force-update codes; missing JSON fields decode as null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class AppUpdateModelIOS (
    val versionName: String? = null,
    val versionCode: Long? = null,
    val description: String? = null,
    val appStoreUrl: String? = null,
    val minSupportedVersion: String? = null,
    val forceUpdateCodes: List<Long>? = null
)
