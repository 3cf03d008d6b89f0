/*
 * Holds serializable, all-optional box appearance settings, with colors as name strings and sizes
 * as floats. A more specific style is layered over a base one field by field.
 */
package com.yb.ims.theme.style.common

import kotlinx.serialization.Serializable

/**
 * 和Box效果相关的可配置数据
 */
@Serializable
data class YBoxStyle (
    val bgColor: String? = null,
    val border: Float? = null,
    val borderColor: String? = null,
    val borderRadius: Float? = null,
    val shadowDx: Float? = null,
    val shadowDy: Float? = null,
    val shadowColor: String? = null,
    val shadowRadius: Float? = null,
    val scale: Float? = null
) {
    /**
     * Each non-null field of obj wins and each null one falls back to this. For example, with
     * this.border = 2f and obj.border = null, the result has border 2f; a null obj yields a copy
     * of this.
     */
    fun merge(obj: YBoxStyle?): YBoxStyle {
        return YBoxStyle(
            obj?.bgColor ?: this.bgColor,
            obj?.border ?: this.border,
            obj?.borderColor ?: this.borderColor,
            obj?.borderRadius ?: this.borderRadius,
            obj?.shadowDx ?: this.shadowDx,
            obj?.shadowDy ?: this.shadowDy,
            obj?.shadowColor ?: this.shadowColor,
            obj?.shadowRadius ?: this.shadowRadius,
            obj?.scale ?: this.scale
        )
    }

    companion object {
        /**
         * Every field is set here, so default.merge(x) never leaves a field null.
         */
        val default = YBoxStyle(
            bgColor = "surface",
            border = 0.0f,
            borderColor = "black",
            borderRadius = 0.0f,
            shadowDx = 0.0f,
            shadowDy = 0.0f,
            shadowColor = "transparent",
            shadowRadius = 0.0f,
            scale = 1.0f
        )

        fun getDefaultStyle() : YBoxStyle {
            return default
        }
    }
}
