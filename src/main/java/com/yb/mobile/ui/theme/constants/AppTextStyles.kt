package com.yb.mobile.ui.theme.constants

/**
 * The text styles of T under the names some screens use.
 */
object AppTextStyles {
    val spacedBody = T.spacedBody
    val headline = T.headline
    val headlineLarge = T.headlineLarge
    val titleMedium = T.titleMedium
    val softText = T.softText
    val displayText = T.displayText
    val caption = T.caption
    val accentBody = T.accentBody
}
