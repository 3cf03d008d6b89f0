/*
 * Supplies the AI button background: the theme's textPrimary colour at 30% opacity, drawn as a
 * fully rounded shape.
 */
package com.yb.ims.util.compose.styles

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import com.yb.ims.theme.YTheme

object AiButtonStyle {
    /**
     * AI 按钮的背景样式
     */
    fun aiButtonBackground(): Modifier {
        // CornerSize(50) is a percentage of the shape's size, so a square such as 36 by 36 gets an
        // 18 radius and becomes a circle.
        return Modifier.background(
            color = YTheme.getColor("textPrimary").copy(
                alpha = 0.3f
            ),
            shape = RoundedCornerShape(
                corner = CornerSize(50)
            )
        )
    }
}
