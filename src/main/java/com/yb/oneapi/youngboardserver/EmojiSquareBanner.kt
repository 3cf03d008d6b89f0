/*
 * Serializable banner holding text, an image and per-platform jump links, each nullable and null
 * when omitted.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiSquareBanner(
    val text: String? = null,
    val imageUrl: String? = null,
    val jumpLinkUrlAndriod: String? = null,
    val jumpLinkUrlIos: String? = null,
    val jumpLinkUrlH5: String? = null,
)
