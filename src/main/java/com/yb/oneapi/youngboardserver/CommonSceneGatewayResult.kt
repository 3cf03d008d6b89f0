/*
 * Serializable gateway reply with a success flag, error message and scene card, all nullable.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class CommonSceneGatewayResult(
    val success: Boolean? = null,
    val errorMsg: String? = null,
    val result: SceneCardEntity? = null,
)
