/*
 * Carries the outcome of a save; every field is nullable and defaults to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * The defaults let kotlinx.serialization decode input that leaves out any field.
 */
@Serializable
data class MagicQuillCollectionSaveResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val requestId: String? = null,
    val mainCollectionId: String? = null
)
