/*
 * Pairs an optional image style with an optional tint string, and lets a second icon style
 * override it field by field through merge, which returns a new instance.
 */
package com.yb.ims.theme.style.common

import kotlinx.serialization.Serializable

@Serializable
data class YIconStyle(
    val imageStyle: YImageStyle? = null,
    val tint: String? = null,
) {
    // Values from obj take precedence; the image style is merged onto this one's.
    fun merge(obj: YIconStyle?): YIconStyle {
        val currentImageStyle = if (obj?.imageStyle != null) {
            imageStyle?.merge(obj.imageStyle) ?: obj.imageStyle
        } else {
            imageStyle
        }
        // A null tint in obj keeps this one's.
        val currentTint = obj?.tint ?: this.tint
        return YIconStyle(
            imageStyle = currentImageStyle,
            tint = currentTint
        )
    }

    companion object {
        private val default: YIconStyle = YIconStyle(
            imageStyle = YImageStyle.default,
        )
    }
}
