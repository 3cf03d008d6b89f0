/*
 * Defines theme colors as name-to-pair lists, where index 0 is the light color and index 1 the
 * dark color. A base palette is built first, then extended with component tokens that reuse base
 * entries by lookup. The merged map is then split into light and dark maps, and a separate table
 * maps token names to other token names.
 */
package com.yb.ims.theme.tokens

import androidx.compose.ui.graphics.Color
import com.yb.mobile.utils.mergeMaps

/**
 * Private source palette: the component tokens below read its entries with !!, so each key they
 * look up must exist here or initialization throws.
 */
private val basePalette: MutableMap<String, List<Color>> = mergeMaps(
  linkedMapOf(
    "black" to listOf(Color(0xFF000000), Color(0xFF000000)),
    "white" to listOf(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
    "transparent" to listOf(Color(0x00000000), Color(0x00000000)),
  ),
  linkedMapOf(
    "bg" to listOf(Color(0xFFE1E3E8), Color(0xFF2F2F2F)), // 背景层
    "bgDark" to listOf(Color(0xFF323232), Color(0xFFE1E3E8)),
    "surface" to listOf(Color(0xFFFFFFFF), Color(0xFF696969)), // 浮层、控件层（默认颜色）
    "surfaceLight" to listOf(Color(0xFFF7F8F9), Color(0xFF3F3F3F)),
    "surfaceHeavy" to listOf(Color(0xFFB7BCC4), Color(0xFF404040)),
    "primary" to listOf(Color(0xFF7C5FF3), Color(0xFF7C5FF3)), // 主色调
    "primaryDark" to listOf(Color(0xFF5A02DA), Color(0xFF5A02DA)),
    "success" to listOf(Color(0xFF07C160), Color(0xFF07C160)),
    "danger" to listOf(Color(0xFFE74C3C), Color(0xFFE74C3C)),
    "text" to listOf(Color(0xFF000000), Color(0xFFFEFEFE)),
    "textLight" to listOf(Color(0xA1000000), Color(0xA1FEFEFE)),
    "textSub" to listOf(Color(0x73000000), Color(0x73FEFEFE)),
    "textDisabled" to listOf(Color(0x40000000), Color(0x40FEFEFE)),
    "textPrimary" to listOf(Color(0xFF7C5FF3), Color(0xFFA38DFF)),
    "textOnDark" to listOf(Color(0xFFFEFEFE), Color(0xFF000000)),
    "textOnPrimary" to listOf(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
    "border" to listOf(Color(0xFF9C9DA2), Color(0x26FEFEFE)),
    "borderLight" to listOf(Color.Black.copy(alpha = 0.1f), Color.White.copy(alpha = 0.1f)),
    "shadow" to listOf(Color(0xFF9C9DA2), Color(0xFF000000))
  )
)

/**
 * Each list needs at least two entries, because lightColors and darkColors index 0 and 1 directly
 * and a shorter list throws at load.
 */
val themeTokens: MutableMap<String, List<Color>> = mergeMaps(
  basePalette,
  linkedMapOf(
    "bgKeySpecial" to basePalette["primary"]!!,
    "bgKeyFunctional" to listOf(Color(0xFFB7BCC4), Color(0xFFB7BCC4)),
    "textKey" to basePalette["text"]!!,
    "textKeyComment" to listOf(Color(0, 0, 0, 64), Color(255, 255, 255, 64)),
    "surfaceAddition" to listOf(Color.White, Color(0xFF454547)),
    "textComposition" to basePalette["text"]!!,
    "textComposition" to listOf(Color(0, 0, 0, 166), Color(255, 255, 255, 166)),
    "textCandidate" to basePalette["text"]!!,
    "textCandidateComment" to listOf(Color(0, 0, 0, 102), Color(255, 255, 255, 102)),
    "textCandidateSelected" to listOf(Color(0xFF807DF6), Color(0xFFA38DFF)),
    "textCandidateBgSelected" to listOf(Color(0xFFFFFFFF), Color(0x1FFFFFFF)),
    "icon" to listOf(Color(0xFF000000), Color(0xFFFEFEFE)),
    "iconSelected" to basePalette["textPrimary"]!!,
    "iconBarSelected" to listOf(Color(0x99807DF6), Color(0x99807DF6)),
    "iconSub" to basePalette["textSub"]!!,
    "bgToolbarGridItem" to listOf(
      basePalette["surface"]!!.get(0),
      Color(0x1FFFFFFF),
    ),
    "shadowBg" to listOf(Color(0x40BCBBC2), Color(0x40272439))
  )
)

/**
 * mapValues builds a new map once at load, so later changes to the mutable themeTokens do not show
 * up here.
 */
val lightColors = themeTokens.mapValues { (_, value) -> value[0] }

val darkColors = themeTokens.mapValues { (_, value) -> value[1] }

/**
 * Some targets are aliases themselves, e.g. iconBarSelected → iconSelected → textPrimary, and keys
 * such as bgAddition and iconBar have no entry in themeTokens.
 */
val tokenAliases = linkedMapOf(
  "bgAddition" to "bg", // 背景层
  "surfaceAddition" to "surface",
  "textComposition" to "text",
  "textCandidate" to "text",
  "textCandidateComment" to "textSub",
  "textCandidateBgSelected" to "surface",
  "textCandidateSelected" to "textPrimary",
  "textMenuSelected" to "textPrimary",
  "icon" to "text",
  "iconLight" to "textLight",
  "iconBar" to "icon", // 无对应颜色tokens
  "iconSelected" to "textPrimary",
  "iconBarSelected" to "iconSelected",
  "iconSub" to "textSub",
  "iconSubSelected" to "textPrimary",
  "borderSideSymbol" to "borderLight",
  "bgToolbarGridItem" to "surface",
  "shadowBg" to "shadow"
)
