/*
 * Defines the pink skin's color table, in which each token name maps to a list of exactly two
 * colors, index 0 and index 1. Core colors are declared first in baseColors. A second map then
 * adds key, candidate and toolbar tokens, some of them built from base entries. The two maps are
 * joined with mergeMaps, and its result becomes the table.
 */
package com.yb.ims.theme.skin.pink

import androidx.compose.ui.graphics.Color
import com.yb.mobile.utils.mergeMaps

/**
 * The run block runs once, when the property is first initialized, so base lookups below see a
 * fully built baseColors.
 */
val pinkColors: MutableMap<String, List<Color>> = run {
    // linkedMapOf keeps insertion order, and the lookups below with !! cannot fail because every
    // key they read is declared in this literal.
    val baseColors = linkedMapOf(
        "black" to listOf(Color(0xFF000000), Color(0xFF000000)),
        "white" to listOf(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
        "transparent" to listOf(Color(0x00000000), Color(0x00000000)),
        "bg" to listOf(Color(0xFFF5F0FD), Color(0xFF1D1B22)),
        "bgDark" to listOf(Color(0xFF1E1E1E), Color(0xFFF5F0FD)),
        "surface" to listOf(Color(0xFFFFFFFF), Color(0xFF49415A)),
        "surfaceHeavy" to listOf(Color(0xFFADA3BF), Color(0xFF363142)),
        "primary" to listOf(Color(0xFF967DFF), Color(0xFF967DFF)),
        "primaryDark" to listOf(Color(0xFF5A02DA), Color(0xFF5A02DA)),
        "success" to listOf(Color(0xFF07C160), Color(0xFF07C160)),
        "danger" to listOf(Color(0xFFE74C3C), Color(0xFFE74C3C)),

        "text" to listOf(Color(0xFF000000), Color(0xFFCDB8F0)),
        "textSub" to listOf(Color(0x73000000), Color(0x73CDB8F0)),
        "textDisabled" to listOf(
            Color(0x40000000),
            Color(0x40CDB8F0)
        ),
        "textPrimary" to listOf(Color(0xFF967DFF), Color(0xFFCDB8F0)),
        "textOnDark" to listOf(Color(0xFFCDB8F0), Color(0xFF332233)),
        "textOnPrimary" to listOf(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),

        "border" to listOf(Color(0x26000000), Color(0x26FEFFFE)),
        "borderLight" to listOf(Color(0x26000000), Color(0x26FEFFFE)),
        "shadow" to listOf(Color(0xFF9C9DA2), Color(0xFF000000)),
    )
    // None of the keys in the second map appear in baseColors, so the merge only adds entries.
    // Color(51, 34, 51, 166) uses the same RGB as textKey's 0xFF332233 with alpha 166/255, about
    // 0.65. For bgToolbarGridItem, index 0 is surface[0], white, and index 1 is textSub[1],
    // 0x73CDB8F0, whose alpha of 0x73/255 (about 0.45) is scaled by 0.1 to about 0.045.
    // textComposition uses the same list object as text, so both always hold the same pair.
    mergeMaps(
        baseColors,
        linkedMapOf(
            "textKey" to listOf(Color(0xFF332233), Color(0xFFCDB8F0)),
            "bgKey" to listOf(Color(0xFFD7CEE6), Color(0xFF49415A)),
            "bgKey2" to listOf(Color(0xFFE0D0E8), Color(0xFF49415A)),
            "bgKey3" to listOf(Color(0xFFE5CFE4), Color(0xFF49415A)),
            "bgKey4" to listOf(Color(0xFFD7CEE6), Color(0xFFC0BBE2)),
            "bgKeySide" to listOf(Color(0xFFE7E1F0), Color(0xFFC0BBE2)),
            "textBlack" to listOf(Color(0xFF332233), Color(0xFF332233)),
            "textKeyComment" to listOf(
                Color(0, 0, 0, 64),
                Color(255, 255, 255, 64)
            ),
            "textComposition" to baseColors["text"]!!,
            "textCandidateBgSelected" to listOf(Color(0xFFFFFFFF), Color(0xFF49415A)),
            "textCandidate" to listOf(Color(0xFF232323), Color(0xFFFFFFFF)),
            "textCandidateComment" to listOf(
                Color(51, 34, 51, 166),
                Color(255, 255, 255, 166)
            ),
            "textCandidateSelected" to listOf(Color(0xFF807DF6), Color(0xFFFFFFFF)),

            "borderSideSymbol" to listOf(Color.Transparent, Color.Transparent),

            /*静态聚合*/
            "bgToolbarGridItem" to listOf(
                baseColors["surface"]!![0],
                //toolbar toolbarGridItem 背景
                baseColors["textSub"]!![1].let { base ->
                    base.copy(alpha = base.alpha * 0.1f)
                }
            )
        ),
    )
}
