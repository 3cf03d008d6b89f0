/*
 * Serializable delete request that carries only a nullable id, which defaults to null when absent.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiTemplateDeleteRequest(
    val id: Long? = null
)
