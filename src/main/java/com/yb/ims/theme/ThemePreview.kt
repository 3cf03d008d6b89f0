/*
 * Preview composable that fills the screen with the theme's "bg" colour and centres one bold
 * 14-size text in the "text" colour, for checking how the current theme looks.
 */
package com.yb.ims.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.yb.ims.components.YText
import com.yb.ims.theme.style.common.YTextStyle

@Composable
fun ThemePreview() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(YTheme.color("bg"), RectangleShape),
        contentAlignment = Alignment.Center
    ) {
        // Weight 700 is bold; the colour is given as a theme key string, not a Color value.
        YText(
            text = "风格测试",
            style = YTextStyle(
                fontSize = 14f,
                color = "text",
                fontWeight = 700,
            )
        )
    }
}
