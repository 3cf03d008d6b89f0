/*
 * Builds the colour tokens for the light and dark themes. Each token name maps to a two-element
 * list, with the light colour at index 0 and the dark colour at index 1. A base map of fixed
 * colours and core tokens is combined through mergeMaps. The let block then reads five base pairs
 * from that result and reuses them for the key, composition, icon and toolbar tokens in a second
 * mergeMaps call. The aliases map separately points tokens at other tokens, e.g. iconBarSelected
 * to iconSelected, which in turn points to textPrimary.
 */
@file:JvmName("ColorKt")

package com.yb.ims.theme.tokens

import androidx.compose.ui.graphics.Color
import com.yb.mobile.utils.mergeMaps

// --- Alias Maps ---
val aliases = mapOf(
    "bgAddition" to "bg",
    "surfaceAddition" to "surface",

    // composition
    "textComposition" to "text",
    "textCandidate" to "text",
    "textCandidateComment" to "textSub",
    "textCandidateBgSelected" to "surface",
    "textCandidateSelected" to "textPrimary",
    "textMenuSelected" to "textPrimary",

    "icon" to "text",
    "iconBar" to "icon",
    "iconSelected" to "textPrimary",
    "iconBarSelected" to "iconSelected",
    "iconSub" to "textSub",
    "iconSubSelected" to "textPrimary",

    //拼写工具条 工具条
    "borderSideSymbol" to "borderLight",
    "bgToolbarGridItem" to "bg",
    "shadowBg" to "shadow",
)

// --- Color Maps ---
// each value lists the light colour first and the dark colour second
val themeColors = mergeMaps(
    mapOf(
        "black" to listOf(Color(0xFF000000), Color(0xFF000000)),
        "white" to listOf(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
        "transparent" to listOf(Color(0x00000000), Color(0x00000000)),
    ), mapOf(

        // 背景色
        "bg" to listOf(Color(0xFFE1E3E8), Color(0xFF323232)),
        "bgDark" to listOf(Color(0xFF323232), Color(0xFFE1E3E8)),

        // 表面色
        "surface" to listOf(Color(0xFFFFFFFF), Color(0xFF696969)),
        "surfaceHeavy" to listOf(Color(0xFFB7BCC4), Color(0xFF404040)),

        "primary" to listOf(Color(0xFF7C5FF3), Color(0xFF7C5FF3)),
        "primaryDark" to listOf(Color(0xFF5A02DA), Color(0xFF5A02DA)),
        "success" to listOf(Color(0xFF07C160), Color(0xFF07C160)),
        "danger" to listOf(Color(0xFFE74C3C), Color(0xFFE74C3C)),
        "text" to listOf(Color(0xFF000000), Color(0xFFFEFEFE)),
        "textSub" to listOf(
            Color(0x73000000),
            Color(0x73FEFEFE)
        ),
        "textDisabled" to listOf(
            Color(0x40000000), Color(0x40FEFEFE)
        ),
        "textPrimary" to listOf(Color(0xFF7C5FF3), Color(0xFFFFFFFF)),
        "textOnDark" to listOf(Color(0xFFFEFEFE), Color(0xFF000000)),
        "textOnPrimary" to listOf(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
        "border" to listOf(Color(0xFF9C9DA2), Color(0x26FEFEFE)),
        "borderLight" to listOf(Color.Black.copy(alpha = 0.1f), Color.White.copy(alpha = 0.1f)),
        "shadow" to listOf(Color(0xFF9C9DA2), Color(0xFF000000)),
    )

).let { map ->
    val primary = map["primary"]!!
    // Each !! throws while the file initialises if the merged base map lacks that key, so these
    // names must stay in the base maps above.
    val text = map["text"]!!
    val textPrimary = map["textPrimary"]!!
    val textSub = map["textSub"]!!
    // bgToolbarGridItem pairs surface's light white with textSub's dark colour at a tenth of its
    // alpha: 0x73 is 115/255 ≈ 0.45, so the dark alpha becomes about 0.045.
    val surface = map["surface"]!!
    // textComposition appears twice in the mapOf below, and mapOf keeps the last pair, so the
    // token gets black/white at alpha 166 rather than text's pair.
    return@let mergeMaps(map, mapOf(
        // === 按键 ==
        "bgKeySpecial" to primary,
        "bgKeyFunctional" to listOf(Color(0xFFB7BCC4), Color(0xFFB7BCC4)),
        "textKey" to text,
        "textKeyComment" to listOf(Color(0, 0, 0, 64), Color(255, 255, 255, 64)),

        // === COMPOSITION 编码区 ===
        "bgAddition" to listOf(Color(0xFFEDEDFF), Color(0xFF323232)),
        "surfaceAddition" to listOf(Color.White, Color(0xFF454547)),
        // 编码区文字颜色
        "textComposition" to text,
        "textComposition" to listOf(Color(0, 0, 0, 166), Color(255, 255, 255, 166)),
        // 候选词文字颜色
        "textCandidate" to text,
        // 候选词注释颜色
        "textCandidateComment" to listOf(
            Color(0, 0, 0, 102), Color(255, 255, 255, 102)
        ),
        "textCandidateSelected" to listOf(Color(0xFF807DF6), Color(0xFFFFFFFF)),


        // --- ICONS ---
        "icon" to listOf(Color(0xFF000000), Color(0xFFFEFEFE)),
        "iconSelected" to textPrimary,
        "iconBarSelected" to listOf(Color(0x99807DF6), Color(0x99807DF6)),
        "iconSub" to textSub,

        //拼写工具条 工具条
        "bgToolbarGridItem" to listOf(surface[0], textSub[1].copy(alpha = textSub[1].alpha * 0.1f)),
        "shadowBg" to listOf(Color(0x40BCBBC2), Color(0x40272439)),
    ))
}


/**
 * Takes index 0 of each pair, e.g. primary becomes 0xFF7C5FF3.
 */
val lightColors = themeColors.mapValues { it.value[0] }

/**
 * Takes index 1, so bg is 0xFF323232 here and 0xFFE1E3E8 in lightColors.
 */
val darkColors = themeColors.mapValues { it.value[1] }
