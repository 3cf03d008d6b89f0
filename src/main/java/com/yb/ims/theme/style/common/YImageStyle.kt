/*
 * Holds an image's alignment name, offset and visibility for serialization; merge overlays a
 * second style field by field, and toAlignment turns the name into a Compose alignment.
 */
package com.yb.ims.theme.style.common

import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import kotlinx.serialization.Serializable

/**
 * 图片的样式模型
 */
@Serializable
data class YImageStyle(
    val align: String? = null,
    val offset: List<Float>? = null,
    var visible: Boolean? = null,
) {
    /**
     * Recomputed from align on each read.
     */
    val alignEnum: Alignment
        get() = toAlignment(this)

    // 合并两个 YImageStyle
    fun merge(obj: YImageStyle?): YImageStyle {
        // Non-null fields of obj win, others keep this style's values; e.g. obj with only visible
        // = false keeps this align and offset.
        return YImageStyle(
            align = obj?.align ?: this.align,
            offset = obj?.offset ?: this.offset,
            visible = obj?.visible ?: this.visible
        )
    }

    companion object {
        @JvmField
        val default = YImageStyle(
            "center",
            listOf(0f, 0f),
            visible = true,
        )

        /**
         * A null style or unknown name falls back to Center.
         */
        fun toAlignment(style: YImageStyle?): BiasAlignment {
            return when (style?.align) {
                "topLeft", "topStart" -> Alignment.TopStart
                "top", "topCenter" -> Alignment.TopCenter
                "topRight", "topEnd" -> Alignment.TopEnd
                "left", "start", "centerStart" -> Alignment.CenterStart
                "center" -> Alignment.Center
                "right", "end", "centerEnd" -> Alignment.CenterEnd
                "bottomLeft", "bottomStart" -> Alignment.BottomStart
                "bottom", "bottomCenter" -> Alignment.BottomCenter
                "bottomRight", "bottomEnd" -> Alignment.BottomEnd
                else -> Alignment.Center
            } as BiasAlignment
        }

        /**
         * Returns one shared instance, so setting its visible affects every caller.
         */
        fun getDefault(): YImageStyle {
            return default
        }
    }
}
