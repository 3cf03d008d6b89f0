/*
 * Draws a rounded, gradient-filled event banner button whose label comes from the banner config
 * and which opens the event page on tap without a ripple. Whether it shows is decided once from
 * the config; if not, nothing is drawn.
 */
package com.yb.mobile.components.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yb.mobile.service.config.YConfig
import com.yb.mobile.ui.base.noRippleClickable

@Composable
fun BannerButton(
    bannerConfig: YConfig.HomeEventBanner,
    modifier: Modifier = Modifier
) {
    // 是否显示按钮只在首次组合时判断一次
    val canShowButton = remember { bannerConfig.canShowButton() }
    // Because the check is remembered without keys, a later change in the config's answer or a new
    // config does not show or hide the button while it stays composed.
    if (!canShowButton) {
        return
    }
    // Background and border share the 14dp shape so the faint white outline follows the gradient's
    // corners; padding comes after both, so the colored area spans the horizontal padding around
    // the text.
    Box(
        modifier = modifier
            .background(
                brush = Brush.linearGradient(
                    colors = listOf(
                        Color(0xFF8344E1),
                        Color(0xFF6B48FB)
                    )
                ),
                shape = RoundedCornerShape(14.dp)
            )
            .border(
                width = 1.dp,
                color = Color.White.copy(alpha = 0.15f),
                shape = RoundedCornerShape(14.dp)
            )
            .padding(horizontal = 14.dp)
            .noRippleClickable { bannerConfig.enterEventPage() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = bannerConfig.buttonTitle,
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 14.sp,
            fontFamily = FontFamily.Default
        )
    }
}
