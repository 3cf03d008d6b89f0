/*
 * Holds the fixed key data for a letter board and two symbol boards, plus the long-press popups
 * for the two symbol boards. letterKeys gives the letter labels. fullWidthSymbols and asciiSymbols
 * each hold 26 labels, one full-width set and one half-width set, and each has a config list whose
 * entries name their key through popupLabel. keyboardTypeFor takes a key label and returns either
 * a board type or null. All values are top-level read-only lists built once at initialisation, and
 * nothing here holds mutable state.
 */
package com.yb.ims.ui.keyboard.boards.constrants.segments

import com.yb.ims.ui.keyboard.KeyboardType
import com.yb.ims.ui.keyboard.popup.segment.SegmentPopupItem
import com.yb.ims.ui.keyboard.popup.segment.YBoardKeyLongPressConfig

/**
 * The 26 lowercase letters in QWERTY row order: ten for the top row (q to p), nine for the middle
 * row (a to l) and seven for the bottom row (z to m). Both symbol lists also hold exactly 26
 * entries.
 */
val letterKeys = listOf(
    "q",
    "w",
    "e",
    "r",
    "t",
    "y",
    "u",
    "i",
    "o",
    "p",
    "a",
    "s",
    "d",
    "f",
    "g",
    "h",
    "j",
    "k",
    "l",
    "z",
    "x",
    "c",
    "v",
    "b",
    "n",
    "m"
)

/**
 * Full-width symbol labels: the digits 1 through 9, then 0, then 16 punctuation keys, several in
 * their full-width CJK forms such as "：" and "（". Each entry has a config with the same popupLabel
 * in fullWidthLongPressConfigs, in the same order.
 */
val fullWidthSymbols = listOf(
    "1",
    "2",
    "3",
    "4",
    "5",
    "6",
    "7",
    "8",
    "9",
    "0",
    "-",
    "/",
    "：",
    "～",
    "@",
    "（",
    "）",
    "“",
    "”",
    "#",
    "、",
    "；",
    ".",
    "？",
    "！",
    "…"
)

/**
 * Half-width set with the same ten digits and 26 entries in all. Entries 10 to 16 are ASCII forms
 * of the full-width keys at the same positions. From entry 17 on the sets diverge: for example,
 * "&" and "_" sit where the other list has "、" and "；", and the last key is three ASCII dots
 * rather than one ellipsis character.
 */
val asciiSymbols = listOf(
    "1",
    "2",
    "3",
    "4",
    "5",
    "6",
    "7",
    "8",
    "9",
    "0",
    "-",
    "/",
    ":",
    "~",
    "@",
    "(",
    ")",
    "'",
    "\"",
    "#",
    "&",
    "_",
    ";",
    "?",
    "!",
    "..."
)

// Numbers and the listed operator/separator keys keep the current board; any other key maps to the language board.
fun keyboardTypeFor(key: String): KeyboardType? {
    // toIntOrNull accepts any whole-number string, so multi-digit or signed labels such as "10" or
    // "-5" also return null here. A lone "-" or "+" does not parse and falls through to the when.
    // An empty string also fails to parse and ends up as Lang.
    if (key.toIntOrNull() != null) {
        return null
    }
    // Both the full-width "：" and the ASCII ":" are listed, so the colon keeps the board in either
    // symbol set. "+" is not a key in either symbol list but appears as a long-press item under
    // "-". Every other label, including "…", "...", "@" and all letters, gives KeyboardType.Lang.
    // For example, "？" gives Lang while "/" gives null.
    return when (key) {
        "+", ":", "：", "-", ".", "/" -> null
        else -> KeyboardType.Lang
    }
}

/**
 * Long-press popups for the full-width board: 26 configs, one per fullWidthSymbols entry, with the
 * same popupLabel and in the same order. Digit entries pass false as the first argument to
 * SegmentPopupItem.listOf. They list the digit, its circled and filled-circle forms, and a Chinese
 * financial numeral. Every punctuation entry passes true. "@" gives no longPressTooltip and so
 * keeps that parameter's default. Some items carry a space plus "半" or "全" after the character, as
 * ": 半" does under "：".
 */
val fullWidthLongPressConfigs: List<YBoardKeyLongPressConfig> = listOf(
    YBoardKeyLongPressConfig(
        popupLabel = "1",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("1", "①", "❶", "壹"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "2",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("2", "②", "❷", "贰"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "3",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("3", "③", "❸", "叁"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "4",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("4", "④", "❹", "肆"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "5",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("5", "⑤", "❺", "伍"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "6",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("6", "⑥", "❻", "陆"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "7",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("7", "⑦", "❼", "柒"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "8",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("8", "⑧", "❽", "捌"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "9",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("9", "⑨", "❾", "玖"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "0",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("0", "⑩", "❿", "零"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "-",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("-", "+", "×", "÷", "="))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "/",
        longPressTooltip = SegmentPopupItem.listOf(
            true,
            arrayOf("/", "／", "／ 全", "|", "｜ 全", "\\", "＼ 全")
        )
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "：",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("：", ": 半"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "～",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("～", "~ 半"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "@"
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "（",
        longPressTooltip = SegmentPopupItem.listOf(
            true,
            arrayOf("〈", "《", "( 半", "（", "【", "〖", "｛")
        )
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "）",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("〉", "》", ") 半", "）", "】", "〗", "｝"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "“",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("『", "「", "'", "\"", "‘", "“"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "”",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("』", "」", "' 半", "\" 半", "’", "”"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "#",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("#", "＃ 全"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "、",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("、", "`"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "；",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("；", "; 半"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = ".",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf(".", "·"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "？",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("¿", "？", "? 半"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "！",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("¡", "！", "! 半"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "…",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("…", "⋯"))
    )
)

/**
 * Long-press popups for the ASCII board: 26 configs covering every asciiSymbols label. From "#"
 * onward the order differs from asciiSymbols ("_", ";" and "&" come in another sequence), so an
 * index in one list does not point at the same key in the other. Digits list only the digit and
 * its two circled forms, without a Chinese numeral. Full-width alternatives carry a " 全" suffix,
 * for example "（ 全" under "(". "@" again has no tooltip.
 */
val asciiLongPressConfigs: List<YBoardKeyLongPressConfig> = listOf(
    YBoardKeyLongPressConfig(
        popupLabel = "1",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("1", "①", "❶"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "2",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("2", "②", "❷"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "3",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("3", "③", "❸"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "4",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("4", "④", "❹"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "5",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("5", "⑤", "❺"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "6",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("6", "⑥", "❻"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "7",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("7", "⑦", "❼"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "8",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("8", "⑧", "❽"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "9",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("9", "⑨", "❾"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "0",
        longPressTooltip = SegmentPopupItem.listOf(false, arrayOf("0", "⑩", "❿"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "-",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("-", "+", "×", "÷", "="))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "/",
        longPressTooltip = SegmentPopupItem.listOf(
            true,
            arrayOf("/", "／", "／ 全", "|", "｜ 全", "\\", "＼ 全")
        )
    ),
    YBoardKeyLongPressConfig(
        popupLabel = ":",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf(":", "： 全"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "~",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("~", "～ 全"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "@"
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "(",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("<", "（ 全", "(", "[", "{"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = ")",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf(">", "） 全", ")", "]", "}"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "'",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("‘", "'", "’", "`"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "\"",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("“", "\"", "”"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "#",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("#", "＃ 全"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "_",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("_", "＿ 全"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = ";",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf(";", "； 全"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "&",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("§", "&", "＆ 全"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "?",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("¿", "?", "？ 全"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "!",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("¡", "!", "！ 全"))
    ),
    YBoardKeyLongPressConfig(
        popupLabel = "...",
        longPressTooltip = SegmentPopupItem.listOf(true, arrayOf("...", "⋯"))
    )
)
