package com.yb.mobile.ui.theme

import androidx.compose.ui.graphics.Color

// Material Purple shades used for light/dark theme color scheme
val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

/**
 * Same ARGB value as C.primaryBlue and C.primaryBlueAlt.
 */
val Purple40 = Color(0xFF7C5FF3)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)
