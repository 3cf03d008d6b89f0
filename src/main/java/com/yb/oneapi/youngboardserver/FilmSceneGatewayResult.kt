/*
 * Serializable gateway reply with a nullable success flag, error message and scene card list.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class FilmSceneGatewayResult(
    val success:Boolean? = null,
    val errorMsg: String? = null,
    val result: List<SceneCardEntity>? = null
)
