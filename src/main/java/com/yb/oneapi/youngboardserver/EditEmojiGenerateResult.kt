/*
 * Carries a success flag, error message, identifiers, image link and status as one serializable
 * result record.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization treats each as optional when absent
 * from input.
 */
@Serializable
data class EditEmojiGenerateResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val id: String? = null,
    val requestId: String? = null,
    val imageId: String? = null,
    val imageUrl: String? = null,
    val generateStatus: String? = null
)
