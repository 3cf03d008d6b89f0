/*
 * Holds an optional box style, image URL and image style, serializable with kotlinx.serialization,
 * and layers one such value over another. merge returns a new instance, and the companion exposes
 * a preset with rounded corners and a shadow.
 */
package com.yb.ims.theme.style.common

import kotlinx.serialization.Serializable

@Serializable
data class YBoxStyleWithImage(
    val boxStyle: YBoxStyle? = null,
    val imageUrl: String? = null,
    val imageStyle: YImageStyle? = null,
) {

    // Values from obj take precedence; nested styles are merged onto this one's.
    fun merge(obj: YBoxStyleWithImage?): YBoxStyleWithImage {
        val currentBoxStyle =
            if (obj?.boxStyle != null) {
                // When this side has no box style, obj's is used as is, unmerged.
                boxStyle?.merge(obj.boxStyle) ?: obj.boxStyle
            } else {
                boxStyle
            }

        // A null URL in obj never clears this one.
        val currentImageUrl = obj?.imageUrl ?: this.imageUrl
        val currentImageStyle =
            if (obj?.imageStyle != null) {
                imageStyle?.merge(obj.imageStyle) ?: obj.imageStyle
            } else {
                imageStyle
            }
        return YBoxStyleWithImage(
            boxStyle = currentBoxStyle,
            imageUrl = currentImageUrl,
            imageStyle = currentImageStyle,
        )
    }

    companion object {
        @JvmField
        val default: YBoxStyleWithImage =
            YBoxStyleWithImage(
                boxStyle = YBoxStyle.default.copy(borderRadius = 8.0f, shadowRadius = 2.0f),
                imageUrl = null,
                imageStyle = null,
            )

        fun getDefault(): YBoxStyleWithImage = default
    }
}
