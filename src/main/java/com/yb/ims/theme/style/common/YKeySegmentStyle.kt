/*
 * Describes how a key segment is drawn: a box style, a box style for hover text and image URLs,
 * all nullable and serializable. merge layers another instance over this one, and a non-null
 * imageUrls list from the other instance replaces this one whole rather than being joined to it.
 */
package com.yb.ims.theme.style.common

import kotlinx.serialization.Serializable

@Serializable
data class YKeySegmentStyle(
    val boxStyle: YBoxStyle? = null,
    val hoverTextBoxStyle: YBoxStyle? = null,
    val imageUrls: List<String>? = null
) {
    companion object {
        /**
         * JvmField exposes default to Java callers as a static field, and getDefault returns that
         * same shared instance.
         */
        @JvmField
        val default = YKeySegmentStyle(
            boxStyle = YBoxStyle(
                bgColor = "surface",
                borderRadius = 8f,
                shadowColor = "shadow",
                shadowRadius = 2f
            ),
            hoverTextBoxStyle = YBoxStyle(
                bgColor = "primary",
                borderRadius = 6f
            ),
            imageUrls = null
        )

        fun getDefault(): YKeySegmentStyle = default
    }

    // Box styles present on both sides are merged; otherwise the other's value wins when set.
    fun merge(obj: YKeySegmentStyle?): YKeySegmentStyle =
        YKeySegmentStyle(
            boxStyle = obj?.boxStyle?.let { boxStyle?.merge(it) ?: it } ?: boxStyle,
            hoverTextBoxStyle = obj?.hoverTextBoxStyle?.let { hoverTextBoxStyle?.merge(it) ?: it } ?: hoverTextBoxStyle,
            imageUrls = obj?.imageUrls ?: imageUrls
        )
}
