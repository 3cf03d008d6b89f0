/*
 * Holds a serializable text style whose fields are all optional, so partial styles can be layered
 * with merge, where the later layer wins field by field. toTextStyle turns the result into a
 * Compose TextStyle, with color from YTheme, size scaled by scaleSp and the font family looked up
 * through the companion. Font lookup reads the current theme's skin state, so the result depends
 * on the skin loaded at call time.
 */
package com.yb.ims.theme.style.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.yb.ims.theme.YBoardSkinModel
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.skin.YBoardSkinConfig
import kotlinx.serialization.Serializable

@Serializable
data class YTextStyle(
    val font: String? = null,
    val fontSize: Float? = null,
    val color: String? = null,
    val fontWeight: Int? = null,
    val offset: List<Float>? = null,
    val visible: Boolean? = null
) {
    /**
     * A null obj yields an equal copy; a null field in obj keeps this style's value, so merge can
     * never clear a field.
     */
    fun merge(obj: YTextStyle?): YTextStyle = YTextStyle(
        font = obj?.font ?: this.font,
        fontSize = obj?.fontSize ?: this.fontSize,
        color = obj?.color ?: this.color,
        fontWeight = obj?.fontWeight ?: this.fontWeight,
        offset = obj?.offset ?: this.offset,
        visible = obj?.visible ?: this.visible
    )

    fun toTextStyle(): TextStyle {
        // An unset color maps to Color.Unspecified instead of a theme lookup; offset and visible
        // are not carried into the result.
        val textColor = if (this.color != null) YTheme.getColor(this.color) else Color.Unspecified
        val fontFamily: FontFamily = resolveFontFamily(this.font)

        return TextStyle(
            color = textColor,
            fontSize = (this.fontSize ?: 18f).scaleSp(),
            fontWeight = FontWeight(this.fontWeight ?: 400),
            fontFamily = fontFamily
        )
    }

    companion object {
        /**
         * Shared base instance returned by getDefault; font and fontWeight stay null, so they are
         * resolved at conversion time.
         */
        @JvmField
        val default = YTextStyle(
            fontSize = 21f,
            color = "text",
            visible = true
        )

        fun getDefault(): YTextStyle {
            return default
        }

        // Theme fonts take precedence over fonts bundled with the current skin.
        fun resolveFontFamily(font: String? = null): FontFamily {
            val data: YBoardSkinModel? = currentTheme().state.value.skin.data
            val fonts: Map<String, FontFamily>? = data?.fontsMap
            // With no font requested, the skin config's defaultFont is used, or "alipuhui" when
            // there is no skin data or config.
            val fontFam = font ?: run {
                val config: YBoardSkinConfig? = currentTheme().state.value.skin.data?.config
                config?.defaultFont ?: "alipuhui"
            }
            // If the name is in neither map, the platform default family is used.
            return YTheme.fontFamilies[fontFam] ?: fonts?.get(fontFam) ?: FontFamily.Default
        }
    }

}
