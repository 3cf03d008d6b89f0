/*
 * Serializable user feedback payload holding the issue type and description, attachment strings,
 * an app log id, and device, platform and version details.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization treats each as optional when decoding.
 */
@Serializable
data class UserFeedbackGatewayRequest(
    val issueType: String? = null,
    val issueDesc: String? = null,
    val attachmentList: List<String>? = null,
    val appLogId: String? = null,
    val deviceId: String? = null,
    val platform: String? = null,
    val version: String? = null,
    val deviceInfo: String? = null
)
