/*
 * Serializable sticker record with image reference, position, rotation and order, each nullable
 * and null by default.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class MemeGunsTemplateStickers(
    val imageFileIds: String? = null,
    val imageType: String? = null,
    val pointX: Long? = null,
    val pointY: Long? = null,
    val degree: Long? = null,
    val order:Long? = null
)
