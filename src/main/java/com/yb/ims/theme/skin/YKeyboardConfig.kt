/*
 * Describes a keyboard skin as data: a global board background and key style, plus an optional
 * config for each board layout (26-key, 9-key, numeric and symbol).
 */
package com.yb.ims.theme.skin

import com.yb.ims.theme.style.common.YBoxStyleWithImage
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization can decode input that leaves out any
 * of these fields.
 */
@Serializable
data class YKeyboardConfig(
    val globalBoardBg: YBoxStyleWithImage? = null,
    val globalKeyConfig: YKeyConfig? = null,

    val zh26BoardConfig: YKeyboardModeConfig? = null,
    val en26BoardConfig: YKeyboardModeConfig? = null,
    val zh9BoardConfig: YKeyboardModeConfig? = null,
    val en9BoardConfig: YKeyboardModeConfig? = null,
    val num9BoardConfig: YKeyboardModeConfig? = null,
    val num26BoardConfig: YKeyboardModeConfig? = null,
    val symbolsBoardConfig: YKeyboardModeConfig? = null,
)
