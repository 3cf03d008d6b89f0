/*
 * Bundles a skin config with its loaded fonts and images, each looked up by string key.
 */
package com.yb.ims.theme

import androidx.compose.ui.text.font.FontFamily
import com.yb.ims.theme.loader.SkinImageContent
import com.yb.ims.theme.skin.YBoardSkinConfig

data class YBoardSkinModel(
    val config: YBoardSkinConfig,
    val fontsMap: Map<String, FontFamily>,
    val imagesMap: Map<String, SkinImageContent>
)
