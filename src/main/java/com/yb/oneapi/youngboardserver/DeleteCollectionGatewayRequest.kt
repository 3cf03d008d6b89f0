/*
 * Serializable request holding an id and a type, each defaulting to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class DeleteCollectionGatewayRequest(
    val id: String? = null,
    val type: String? = null,
)
