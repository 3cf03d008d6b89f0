/*
 * Builds the blue skin's color table, mapping each token name to a two-color list whose second
 * entry is the dark variant. Constant colors and base semantic tokens are merged first. That
 * result is then merged with component tokens, several of which reuse base entries, so icon and
 * border colors follow text, primary, textSub and transparent. As a top-level val, the table is
 * computed once, when the property is first initialized.
 */
package com.yb.ims.theme.skin.blue

import androidx.compose.ui.graphics.Color
import com.yb.ims.theme.tokens.HighLevelTokens
import com.yb.mobile.utils.mergeMaps

/**
 * This first merge must supply the text, primary, textSub, transparent and surface keys. The later
 * block looks them up with !!, so a missing key would throw NullPointerException during
 * initialization.
 */
val blueColors = mergeMaps(
    linkedMapOf(
        "black" to listOf(Color(0xFF000000), Color(0xFF000000)),
        "white" to listOf(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
        "transparent" to listOf(Color(0), Color(0)),
    ),
    linkedMapOf(
        "bg" to listOf(Color(0xFFE9E9E9), Color(0xFF1E2323)),
        "bgDark" to listOf(Color(0xFF1E2323), Color(0xFFE9E9E9)),
        "surface" to listOf(Color(0xFFFFFFFF), Color(0xFF010101)),
        "surfaceHeavy" to listOf(Color(0xFFFFFFFF), Color(0xFF343939)),
        "primary" to listOf(Color(0xFF886CFF), Color(0xFF886CFF)),
        "primaryDark" to listOf(Color(0xFF5A02DA), Color(0xFF5A02DA)),
        "success" to listOf(Color(0xFF07C160), Color(0xFF07C160)),
        "danger" to listOf(Color(0xFFE74C3C), Color(0xFFE74C3C)),
        "text" to listOf(Color(0xFF332233), Color(0xFFFFFFFF)),
        "textSub" to listOf(Color(0x73332233), Color(1f, 1f, 1f, 0.45f)),
        "textDisabled" to listOf(Color(0x40332233), Color(0x40FFFFFF)),
        "textPrimary" to listOf(Color(0xFF967DFF), Color(0xFFFFFFFF)),
        "textOnDark" to listOf(Color(0xFFFFFFFF), Color(0xFF332233)),
        "textOnPrimary" to listOf(Color(0xFFFFFFFF), Color(0xFFFFFFFF)),
        "border" to listOf(Color(0x26000000), Color(0x26FEFEFE)),
        "borderLight" to listOf(Color(0x26000000), Color(0x26FEFEFE)),
        "shadow" to listOf(Color(0xFF9C9DA2), Color(0xFF000000)),
    )
).let { colors ->
    HighLevelTokens.run {
        // Derived tokens such as icon copy both light and dark entries of their source list.
        // bgToolbarGridItem mixes two sources instead: its light color is surface's light white,
        // and its dark color is the dark textSub alpha 0.45 multiplied by 0.1, giving 0.045.
        mergeMaps(
            colors,
            linkedMapOf(
                "bgKey" to listOf(Color(0xFFFFFFFF), Color(0xFF010101)),
                "bgKeyBlue" to listOf(Color(0xFF96C5F6), Color(0xFF96C5F6)),
                "bgKeyPurple" to listOf(Color(0xFF807DF6), Color(0xFF807DF6)),
                "textKey" to listOf(Color(0xFF332233), Color(0xFFFFFFFF)),
                "textKeyComment" to listOf(Color(0, 0, 0, 64), Color(255, 255, 255, 64)),
                "surfaceAddition" to listOf(Color(0xFFFFFFFF), Color(15, 17, 17, 255)),
                "textComposition" to listOf(Color(51, 34, 51, 166), Color(255, 255, 255, 166)),
                "textCandidate" to listOf(Color(0xFF232323), Color(0xFFFFFFFF)),
                "textCandidateComment" to listOf(Color(51, 34, 51, 166), Color(255, 255, 255, 166)),
                "textCandidateSelected" to listOf(Color(0xFF807DF6), Color(0xFFFFFFFF)),
                "icon" to colors["text"]!!,
                "iconSelected" to colors["primary"]!!,
                "iconSub" to colors["textSub"]!!,
                "borderSideSymbol" to colors["transparent"]!!,
                // dark variant: the dark textSub color at a tenth of its alpha
                "bgToolbarGridItem" to listOf(
                    colors["surface"]!![0],
                    colors["textSub"]!![1].let { it.copy(alpha = it.alpha * 0.1f) }
                ),
            )
        )
    }
}
