/*
 * Immutable keyboard skin state bundling theme mode, layout, system dark flag, skin response and
 * color tokens, from which the effective dark setting is derived.
 */
package com.yb.ims.theme

import androidx.compose.ui.graphics.Color
import com.yb.ims.theme.tokens.lightColors
import com.yb.mobile.utils.compose.hooks.ResponseState

data class YBoardSkinState(
    val themeMode: SkinThemeMode = SkinThemeMode.SYSTEM,
    val layoutMode: String = "portrait",
    val systemIsDarkTheme: Boolean = false,
    val skin: ResponseState<YBoardSkinModel> = ResponseState(true, null, null),
    val colorTokens: Map<String, Color> = lightColors,
) {
    /**
     * SYSTEM follows systemIsDarkTheme, while LIGHT and DARK ignore it entirely.
     */
    val isDarkTheme: Boolean
        get() = when (themeMode) {
            SkinThemeMode.SYSTEM -> systemIsDarkTheme
            SkinThemeMode.LIGHT -> false
            SkinThemeMode.DARK -> true
        }
}
