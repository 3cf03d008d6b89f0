/*
 * Serializable skin description holding metadata, named color token lists, an optional default
 * font name and per-layout-mode styles.
 */
package com.yb.ims.theme.skin

import androidx.compose.ui.graphics.Color
import com.yb.ims.util.serialization.ColorSerializer
import kotlinx.serialization.Serializable

/**
 * Token colors are encoded with ColorSerializer.
 */
@Serializable
data class YBoardSkinConfig(
    val meta: YBoardSkinMeta,
    val colorTokens: Map<String, List<@Serializable(with = ColorSerializer::class) Color>>,
    val defaultFont: String? = null,
    val layoutModeConfig: Map<String, YBoardLayoutModeConfig>,
)
