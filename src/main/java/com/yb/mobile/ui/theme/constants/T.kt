/*
 * Collects fixed TextStyle values that screens apply directly, independent of MaterialTheme's
 * typography. Most set white text with a size and weight; the rest take colors from C, which is
 * initialized on first use of T, or a gradient brush. Unset fields stay unspecified and fall back
 * to whatever style they are merged with.
 */
package com.yb.mobile.ui.theme.constants

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * 文字样式常量
 */
object T {

    val headlineLarge = TextStyle(
        fontSize = 22.sp,
        color = Color.White,
        fontWeight = FontWeight.Bold
    )

    val titleMedium = TextStyle(
        fontSize = 18.sp,
        color = Color.White,
        fontWeight = FontWeight.Normal
    )

    val bodyLarge = TextStyle(
        fontSize = 16.sp,
        color = Color.White,
        fontWeight = FontWeight.SemiBold
    )

    val bodyMedium = TextStyle(
        fontSize = 18.sp,
        color = Color.White,
        fontWeight = FontWeight.SemiBold
    )

    val captionDim = TextStyle(
        fontSize = 14.sp,
        color = C.mistGray
    )

    val mutedBody = TextStyle(
        fontSize = 14.sp,
        color = C.silverGray
    )

    val accentBody = TextStyle(
        fontSize = 16.sp,
        color = Color.Green
    )

    /**
     * Same values as titleMedium, kept as a separate instance.
     */
    val subtitle = TextStyle(
        fontSize = 18.sp,
        color = Color.White,
        fontWeight = FontWeight.Normal
    )

    val smallLabel = TextStyle(
        fontSize = 11.sp,
        color = Color.White,
        fontWeight = FontWeight.SemiBold
    )

    val caption = TextStyle(
        fontSize = 12.sp,
        color = Color.White,
        fontWeight = FontWeight.Normal
    )

    /**
     * The brush replaces a solid color: horizontalGradient spreads the Pair stops from
     * C.gradientStopsAlt across the text's width, white at the start to the end color at the
     * finish.
     */
    val gradientHeading = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        brush = Brush.horizontalGradient(*C.gradientStopsAlt),
        textAlign = TextAlign.Center
    )

    val displayText = TextStyle(
        fontSize = 26.sp,
        color = Color.White,
        fontWeight = FontWeight.Bold
    )

    val softText = TextStyle(
        fontSize = 14.sp,
        color = C.paleBlue
    )

    val headline = TextStyle(
        fontSize = 16.sp,
        color = Color.White,
        fontWeight = FontWeight.Bold
    )

    /**
     * A lineHeight of 18sp on 14sp text leaves 4sp of leading per line.
     */
    val spacedBody = TextStyle(
        fontSize = 14.sp,
        color = Color.White,
        lineHeight = 18.sp
    )

    /**
     * Identical to mutedBody.
     */
    val mutedLabel = TextStyle(
        fontSize = 14.sp,
        color = C.silverGray
    )

    val mutedCaption = TextStyle(
        fontSize = 12.sp,
        color = C.silverGray
    )
}
