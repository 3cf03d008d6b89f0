/*
 * Holds the app's fixed palette as Compose colors in 0xAARRGGBB form, with gradient stop arrays
 * and role-named aliases that reuse those same values. Its properties are initialized in
 * declaration order when C is first accessed, for example by T's styles or YoungBoardTheme.
 */
package com.yb.mobile.ui.theme.constants

import androidx.compose.ui.graphics.Color

/**
 * 全局颜色常量
 */
object C {

    val blueTint = Color(0xFF7F79FF)
    val skyTint = Color(0xFFABE4FF)
    val primaryBlue = Color(0xFF7C5FF3)
    val deepGreen = Color(0xFF15161A)
    val slateGray = Color(0xFF737373)
    val mistGray = Color(0xFF85878D)

    val translucentWhite = Color(0x73FFFFFF) // ~45%
    val paleBlue = Color(0xFFADABB4)
    val navyBlue = Color(0xFF5C6373)
    val forestGreen = Color(0xFF404040)
    val silverGray = Color(0xFFA6A6A6)
    val iceWhite = Color(0xFFE1E4E9)

    val translucentWhiteAlt = Color(0x73FFFFFF) // same as translucentWhite
    val gradientStartBlue = Color(0xFF2F215E)

    /**
     * Alpha 0x9A is about 60% opacity.
     */
    val overlayBlack = Color(0x9A383D51)

    val emeraldGreen = Color(0xFF202430)
    val jadeGreen = Color(0xFF262626)
    val tealBlue = Color(0xFF282A3B)

    val primaryBlueAlt = Color(0xFF7C5FF3) // same as primaryBlue
    val tealBlueAlt = Color(0xFF282A3B)
    val emeraldGreenAlt = Color(0xFF202430)
    val cloudGray = Color(0xFF32384C)
    val shadowWhite = Color(0x33FFFFFF)
    val haloWhite = Color(0x0CFFFFFF)
    val frostWhite = Color(0x26FFFFFF)

    // Gradient color stops
    val gradientStops = arrayOf(
        0.0f to gradientStartBlue,
        0.33f to Color.Black
    )

    /**
     * Spread into Brush.horizontalGradient by T.gradientHeading, running from white at fraction 0
     * to the end color at 1.
     */
    val gradientStopsAlt = arrayOf(
        0.0f to Color.White,
        1.0f to Color(0xFFBAAEFF)
    )

    /**
     * Names the screens use for the colors above.
     */
    val backgroundColorStops = gradientStops
    /**
     * Must stay below gradientStops, or these would read null while the object initializes; all
     * three share one array instance.
     */
    val backgroundGradientStops = gradientStops
    val pageBackground = gradientStops
    val cardBackground = tealBlue
    val linkColor = primaryBlue
    val bodyTextColor = silverGray
    val borderColor = translucentWhite
    val deepBlack = deepGreen
    val mutedTextColor = slateGray
    val neoRed = Color(0xFFFF4D4F)
}
