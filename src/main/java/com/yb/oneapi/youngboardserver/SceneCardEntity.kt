/*
 * Serializable card record with image URL, title, intro, and a jump button's text and link, all
 * nullable.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class SceneCardEntity(
    val cardImageUrl:String? = null,
    val cardTitle:String? = null,
    val cardIntro:String? = null,
    val jumpButtonText:String? = null,
    val jumpButtonLink:String? = null
)
