package com.yb.ims.ui.keyboard.boards

import android.annotation.SuppressLint
import android.view.KeyEvent
import androidx.compose.runtime.Composable
import com.yb.ims.ui.addition.ask.AskAdditionHelpers
import com.yb.ims.ui.keyboard.YBoardKey
import com.yb.ims.ui.keyboard.YBoardKeyTapEvent
import com.yb.ims.ui.keyboard.boards.components.YKeyboardContainer
import com.yb.ims.ui.keyboard.boards.constrants.backKey
import com.yb.ims.ui.keyboard.boards.constrants.backspaceKey
import com.yb.ims.ui.keyboard.boards.constrants.enterKey
import com.yb.ims.ui.keyboard.boards.constrants.spaceVoiceKey
import com.yb.ims.ui.keyboard.boards.constrants.toNum9Key
import com.yb.ims.ui.keyboard.boards.constrants.toSymbolKey
import com.yb.ims.ui.keyboard.boards.constrants.segments.asciiLongPressConfigs
import com.yb.ims.ui.keyboard.boards.constrants.segments.asciiSymbols
import com.yb.ims.ui.keyboard.boards.constrants.segments.fullWidthLongPressConfigs
import com.yb.ims.ui.keyboard.boards.constrants.segments.fullWidthSymbols
import com.yb.ims.ui.keyboard.boards.constrants.segments.keyboardTypeFor
import com.yb.ims.ui.keyboard.popup.segment.SegmentKeyTouchHandler

/**
 * The lint suppression covers the whole composable. Its layout comes entirely from the config the
 * container looks up, not from any content here.
 */
@SuppressLint("RememberReturnType")
@Composable
fun YBoardNum26Portrait() {
    // The provider receives a nullable config and passes null straight through. The content lambda
    // draws nothing and ignores both its arguments.
    YKeyboardContainer(
        layoutConfigProvider = { it?.num26BoardConfig },
    ) { _, _ ->
    }
}

// Widths of the bottom-row keys, in order
val keyWeights = listOf(
    1.6263441f,
    0.99462366f,
    0.99462366f,
    3.266129f,
    0.99462366f,
    2.1236558f
)

/**
 * Top-level values in this file are initialized in source order. keyWeights is declared above this
 * line, and it must stay there. If it were moved below, buildKeys would read it before it is set,
 * and building row 4 would fail when the file is first loaded.
 */
val chineseKeyboard = buildKeys(isEnglish = false)

/**
 * Both variants are built eagerly at file initialization, so a bad index in either symbol table
 * fails on first access to any value in this file. The failure does not wait until the English
 * board is shown.
 */
val englishKeyboard = buildKeys(isEnglish = true)

/**
 * Builds one board as four rows. Row 1 takes symbol indices 0–9. Row 2 takes 10–18, with
 * half-width margins on its outer keys. Row 3 is the symbol switch, then 19–25, then backspace.
 * Row 4 holds six fixed special keys. Both tables therefore need at least 26 entries, or this
 * throws an index error at initialization. Row widths are meant to line up. Row 1 is 10 keys of
 * width 1. Row 2 is 9 keys plus 0.5 + 0.5 margin, which is 10. Row 4's weights also sum to 10.
 */
fun buildKeys(isEnglish: Boolean): Array<Array<YBoardKey>> {
    // Each key's tap label is read from this table by the same index as its entry in
    // longPressConfigs. Both tables must keep the same order, or a key will show one symbol but
    // pop up another key's alternatives.
    val segmentSymbols = if (isEnglish) asciiSymbols else fullWidthSymbols
    // Each config at index i supplies three things for the key built from that index: the popup
    // label, the appended keyboardCode, and the touch handler. For example, index 0 produces the
    // code built from "KEYCODE_" plus whatever appendListItem adds for entry 0.
    val longPressConfigs = if (isEnglish) asciiLongPressConfigs else fullWidthLongPressConfigs
    // The comma key always sends KeyEvent.KEYCODE_COMMA, whichever board this is. Only the label,
    // the popup text and the keyboardCode string change, with "_EN" added on the English board, so
    // the two boards stay distinguishable by code.
    val chineseCommaKey = if (isEnglish) "," else "，"
    // This follows the same rule as the comma: KEYCODE_PERIOD is always sent, an ASCII "." is used
    // on the English board and a full-width "。" on the other, and the keyboardCode gets "_EN" on
    // the English board.
    val chinesePeroid = if (isEnglish) "." else "。"

    // Row 1
    val firstRow = arrayOf(
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[0],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[0])
            ),
            popupLabel = longPressConfigs[0].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 0, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[0]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[1],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[1])
            ),
            popupLabel = longPressConfigs[1].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 1, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[1]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[2],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[2])
            ),
            popupLabel = longPressConfigs[2].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 2, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[2]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[3],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[3])
            ),
            popupLabel = longPressConfigs[3].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 3, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[3]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[4],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[4])
            ),
            popupLabel = longPressConfigs[4].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 4, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[4]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[5],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[5])
            ),
            popupLabel = longPressConfigs[5].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 5, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[5]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[6],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[6])
            ),
            popupLabel = longPressConfigs[6].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 6, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[6]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[7],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[7])
            ),
            popupLabel = longPressConfigs[7].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 7, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[7]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[8],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[8])
            ),
            popupLabel = longPressConfigs[8].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 8, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[8]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[9],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[9])
            ),
            popupLabel = longPressConfigs[9].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 9, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[9]),
        )
    )

    // Row 2
    val secondRow = arrayOf(
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[10],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[10])
            ),
            popupLabel = longPressConfigs[10].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 10, StringBuilder("KEYCODE_")),
            marginStart = 0.5f,
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[10]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[11],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[11])
            ),
            popupLabel = longPressConfigs[11].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 11, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[11]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[12],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[12])
            ),
            popupLabel = longPressConfigs[12].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 12, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[12]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[13],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[13])
            ),
            popupLabel = longPressConfigs[13].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 13, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[13]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[14],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[14])
            ),
            popupLabel = longPressConfigs[14].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 14, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[14]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[15],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[15])
            ),
            popupLabel = longPressConfigs[15].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 15, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[15]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[16],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[16])
            ),
            popupLabel = longPressConfigs[16].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 16, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[16]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[17],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[17])
            ),
            popupLabel = longPressConfigs[17].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 17, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[17]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[18],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[18])
            ),
            popupLabel = longPressConfigs[18].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 18, StringBuilder("KEYCODE_")),
            marginEnd = 0.5f,
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[18]),
        ),
    )

    // Row 3
    val thirdRow = arrayOf(
        toSymbolKey.withLayout(segmentWidth = 1.5f),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[19],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[19])
            ),
            popupLabel = longPressConfigs[19].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 19, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[19]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[20],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[20])
            ),
            popupLabel = longPressConfigs[20].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 20, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[20]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[21],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[21])
            ),
            popupLabel = longPressConfigs[21].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 21, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[21]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[22],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[22])
            ),
            popupLabel = longPressConfigs[22].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 22, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[22]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[23],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[23])
            ),
            popupLabel = longPressConfigs[23].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 23, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[23]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[24],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[24])
            ),
            popupLabel = longPressConfigs[24].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 24, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[24]),
        ),
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                label = segmentSymbols[25],
                ybKeyboardType = keyboardTypeFor(segmentSymbols[25])
            ),
            popupLabel = longPressConfigs[25].popupLabel,
            keyboardCode = AskAdditionHelpers.appendListItem(longPressConfigs, 25, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[25]),
        ),
        backspaceKey,
    )

    // Row 4 - special keys
    val fourthRow = arrayOf(
        backKey,
        toNum9Key,
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                KeyEvent.KEYCODE_COMMA,
                label = chineseCommaKey
            ),
            popupLabel = {
                chineseCommaKey
            },
            keyboardCode = if (isEnglish) "KEYCODE_COMMA_EN" else "KEYCODE_COMMA",
        ),
        spaceVoiceKey,
        YBoardKey(
            tapEvent = YBoardKeyTapEvent(
                KeyEvent.KEYCODE_PERIOD,
                label = chinesePeroid
            ),
            popupLabel = {
                chinesePeroid
            },
            keyboardCode = if (isEnglish) "KEYCODE_PERIOD_EN" else "KEYCODE_PERIOD",
        ),
        enterKey.withLayout(segmentWidth = 2.5f),
    ).mapIndexed { index, yBoardKey ->
        yBoardKey.withLayout(
            segmentWidth = keyWeights[index]
        )
    }.toTypedArray()

    // Row 4 widths are set by position, from keyWeights[index], after the keys are listed.
    // Reordering, adding or removing a key in row 4 needs a matching change to keyWeights; an
    // extra key throws an index error. The mapIndexed step calls withLayout on enterKey after its
    // own segmentWidth of 2.5f has been applied, passing keyWeights[5] (2.1236558). The weights
    // sum to about 10 (1.6263441 + 3 × 0.99462366 + 3.266129 + 2.1236558 ≈ 9.9999999), which
    // matches the 10 units of rows 1 and 2.
    return arrayOf(firstRow, secondRow, thirdRow, fourthRow)
}
