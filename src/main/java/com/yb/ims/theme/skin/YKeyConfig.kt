/*
 * Holds one key's style, animations and sound as nullable fields, letting merge layer a partial
 * config over a base.
 */
package com.yb.ims.theme.skin

import com.yb.ims.theme.style.common.YKeyStyle
import kotlinx.serialization.Serializable

@Serializable
data class YKeyConfig(
    val style: YKeyStyle? = null,//单键
    val animation: List<String>? = null,//素材
    val sound: String? = null,//按键
) {

    companion object {
        /***默认状态*/
        @JvmField
        val default = YKeyConfig(
            YKeyStyle.default,
            listOf(),
            ""
        )

        fun merge(base: YKeyConfig?, other: YKeyConfig?): YKeyConfig {
            // When both sides have a style, they are combined via the base style's merge;
            // otherwise whichever exists is used.
            val style = other?.style?.let { currentStyle ->
                base?.style?.merge(currentStyle) ?: currentStyle
            } ?: base?.style
            // Animation and sound are replaced whole, not combined; base is used only when other's
            // value is null.
            val animation =
                other?.animation ?: base?.animation
            val sound = other?.sound ?: base?.sound
            return YKeyConfig(
                style, animation, sound
            )
        }
    }
}
