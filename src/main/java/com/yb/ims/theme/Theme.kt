/*
 * Supplies the keyboard skin theme to composed content. YBoardSkinTheme reads the loading flag,
 * dark mode and color tokens from a YTheme through useSelector. It publishes the tokens and full
 * content alpha as composition locals, and shows a loading placeholder until the skin is ready.
 * YPreview builds a view model and a fixed, already-loaded skin state from a config and a dark
 * flag, then sends content through the same theme. currentTheme returns the shared YTheme
 * instance, or a new one if there is none.
 */
package com.yb.ims.theme

import android.annotation.SuppressLint
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.yb.ims.R
import com.yb.ims.components.EmptyView
import com.yb.ims.core.YBoardState
import com.yb.ims.core.YBoardViewModel
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.theme.skin.YBoardSkinConfig
import com.yb.ims.theme.skin.classic.classicSkinConfig
import com.yb.ims.theme.tokens.lightColors
import com.yb.ims.theme.tokens.themeTokens
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.keyboard.popup.LocalKeyTouchPopup
import com.yb.ims.util.compose.canvas.paintCache
import com.yb.mobile.utils.compose.hooks.ResponseState

/**
 * Defaults to the light token set when no provider sits above the reader.
 */
val LocalYColorTokens = compositionLocalOf { lightColors }

@SuppressLint("RememberReturnType")
@Composable
fun YBoardSkinTheme(
    skin: YTheme,
    content: @Composable () -> Unit,
) {
    val loading by skin.useSelector { state ->
        state.skin.loading
    }
    val isDarkMode by skin.useSelector { state ->
        state.isDarkTheme
    }
    val colorTokens by skin.useSelector { state ->
        state.colorTokens
    }
    // Cached paints depend on the theme mode, so drop them when it changes
    remember(isDarkMode) {
        paintCache.clear()
    }
    CompositionLocalProvider(
        LocalContentAlpha provides ContentAlpha.high,
        LocalYColorTokens provides colorTokens,
    ) {
        // Keying on the mode discards and recreates the subtree when dark mode flips, so children
        // rebuild their remembered state for the new mode.
        key(isDarkMode) {
            if (loading) {
                EmptyView(
                    modifier = Modifier.keyboardBackground(),
                    imageResId = R.drawable.ic_empty_loading,
                    title = "小羊正在奔跑……"
                )
            } else {
                content()
            }
        }
    }
}

@Composable
fun YPreview(
    isDark: Boolean = false,
    skinConfig: YBoardSkinConfig = classicSkinConfig,
    initialState: YBoardState? = YBoardState(),
    content: @Composable () -> Unit,
) {
    // Created once, so later changes to initialState are ignored; a null state falls back to a
    // default YBoardState.
    val viewModel = remember { YBoardViewModel(initialState = initialState ?: YBoardState()) }
    CompositionLocalProvider(
        LocalVm provides viewModel,
        LocalKeyTouchPopup provides viewModel.popupViewModel,
    ) {
        val skinModel = YBoardSkinModel(skinConfig, emptyMap(), emptyMap())
        val mode = if (isDark) {
            SkinThemeMode.DARK
        } else {
            SkinThemeMode.LIGHT
        }
        // Each token entry holds per-mode values: index 0 is used for light and index 1 for dark,
        // so isDark=true takes it.value[1].
        val colorTokens = themeTokens.mapValues { it.value[if (isDark) 1 else 0] }
        val skinState = YBoardSkinState(
            themeMode = mode,
            skin = ResponseState(
                loading = false,
                data = skinModel,
                error = null
            ),
            colorTokens = colorTokens
        )
        // The YTheme is rebuilt only when isDark or skinConfig changes; other recompositions reuse
        // the same instance.
        YBoardSkinTheme(skin = remember(isDark, skinConfig) { YTheme(skinState) }) {
            content()
        }
    }
}

fun currentTheme() = YTheme.getInstance() ?: YTheme()

@Composable
fun YPreviewPreview() {
    val context = LocalContext.current.applicationContext
    YPreview {

    }
}
