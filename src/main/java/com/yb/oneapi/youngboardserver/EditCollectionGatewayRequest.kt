/*
 * Carries an optional id, type and new name for editing a collection.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so absent keys still decode.
 */
@Serializable
data class EditCollectionGatewayRequest(
    val id: String? = null,
    val type : String? = null,
    val newName : String? = null,
)
