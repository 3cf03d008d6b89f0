package com.yb.mobile.viewmodel

import kotlinx.serialization.Serializable

/**
 * Defaults let every field be left out when deserializing.
 */
@Serializable
data class AgentRequestParam(
    val inputText: String = "",
    val r1: Boolean = false,
    val image: String? = null,
    // The uploaded image's download URL, once the image has been uploaded.
    val afts: String? = null
)
