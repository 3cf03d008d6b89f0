/*
 * Wraps app content in a Material3 theme that applies the light color scheme and the typography
 * from Type.kt. After each composition it also recolors the hosting activity's status bar with
 * C.gradientStartBlue and switches the bar's icons to the light style.
 */
package com.yb.mobile.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowInsetsControllerCompat
import com.yb.mobile.ui.theme.constants.C

/**
 * Only the three seed colors are set; every other color role keeps the Material3 default.
 */
private val DarkColorScheme = darkColorScheme(
    primary = Purple80,
    secondary = PurpleGrey80,
    tertiary = Pink80
)

private val LightColorScheme = lightColorScheme(
    primary = Purple40,
    secondary = PurpleGrey40,
    tertiary = Pink40
)

/**
 * 应用全局主题：
 * 使用浅色 Material3 色板，
 * 同步设置状态栏颜色和图标样式
 */
@Composable
fun YoungBoardTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorScheme

        else -> LightColorScheme
    }

    val view = LocalView.current
    // SideEffect runs after every successful recomposition, so these window settings are reapplied
    // each time the theme recomposes.
    SideEffect {
        // The cast requires the view's context to be the Activity itself; a wrapped context would
        // throw ClassCastException here.
        val window = (view.context as Activity).window
        // Same color as the first stop of C.gradientStops.
        window.statusBarColor = C.gradientStartBlue.toArgb()
        // false makes the status bar icons light-colored.
        WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars = false
    }

    MaterialTheme(
        colorScheme = LightColorScheme, // 始终使用浅色色板
        typography = typography,
        content = content
    )
}
