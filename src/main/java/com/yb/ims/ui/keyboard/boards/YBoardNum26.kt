/*
 * Builds the portrait 26-key board and the two key grids it can show: one with ASCII symbols,
 * comma and period, and one with full-width symbols. buildKeys turns a language flag into four
 * rows. Twenty-six symbol keys are taken by position from a symbol list and a matching long-press
 * config list. Shared keys are added around them: symbol switch, backspace, back, switch to num9,
 * space/voice and enter. Both grids are built once, when the file's top-level values are first
 * initialized, and then reused. The composable only gives YKeyboardContainer a config mapper and
 * the drawing lambda, so grid selection happens outside this function.
 */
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
 * Takes no parameters and holds no state of its own. The container supplies the config, and this
 * function only narrows that config to the num26 part before drawing the shared row lambda.
 */
@SuppressLint("RememberReturnType")
@Composable
fun YBoardNum26Portrait() {
    // The provider receives a nullable config and passes null straight through. The rows are drawn
    // by the num26Board lambda (chineseKeyboard or englishKeyboard, by the ascii flag).
    YKeyboardContainer(
        keyboardConfigMapper = { it?.num26BoardConfig },
        content = ComposableSingletonsYBoardNum26Kt.num26Board,
    )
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
 * Built eagerly at initialization, as is englishKeyboard below. Every composition that reads it
 * gets the same array and the same key objects. If a symbol or config list is shorter than 26
 * entries, the index error is thrown while these top-level values initialize, not later when a key
 * is drawn.
 */
val chineseKeyboard = buildKeys(isEnglish = false)

/**
 * Same layout as chineseKeyboard. Only the symbol list, the long-press configs, the comma and
 * period text, and the comma and period keyIndex suffixes differ.
 */
val englishKeyboard = buildKeys(isEnglish = true)

/**
 * Returns four rows with 10, 9, 9 and 6 keys. Symbol positions run 0–9 in row one, 10–18 in row
 * two and 19–25 in row three, so both lists are read at indices 0 through 25 and need at least 26
 * entries. Row two has half-key padding on its outer keys (0.5f left on index 10, 0.5f right on
 * index 18), which insets those nine keys. Row three wraps indices 19–25 between toSymbolKey,
 * weighted 1.5f, and backspaceKey. The symbol keys get a SegmentKeyTouchHandler built from their
 * config, but the comma and period keys are created without one.
 */
fun buildKeys(isEnglish: Boolean): Array<Array<YBoardKey>> {
    // Each symbol supplies two things: the committed inputText, and through keyboardTypeFor the
    // modeToggle of its tap event. The typed text can therefore switch modes independently of the
    // label shown.
    val segmentSymbols = if (isEnglish) asciiSymbols else fullWidthSymbols
    // Indexed in step with segmentSymbols. Position i supplies the label (popupLabel), the touch
    // handler, and the input list for the keyIndex call. Reordering one list without the other
    // makes a key type one symbol while showing and long-pressing another. The keyIndex for
    // position i comes from AskAdditionHelpers.appendListItem, given this list, i and a fresh
    // builder seeded with "KEYCODE_". A new StringBuilder per call keeps one key's text from
    // leaking into the next.
    val longPressConfigs = if (isEnglish) asciiLongPressConfigs else fullWidthLongPressConfigs
    // Used for both the comma key's inputText and its label, so the displayed and typed characters
    // always match. The key also carries KeyEvent.KEYCODE_COMMA as its first, positional argument.
    // Its keyIndex gets an "_EN" suffix in the English grid, which keeps the two variants' ids
    // distinct.
    val commaText = if (isEnglish) "," else "，"
    // Same pairing as the comma: the text is both typed and shown, the key carries
    // KeyEvent.KEYCODE_PERIOD, and keyIndex is "KEYCODE_PERIOD_EN" for English or "KEYCODE_PERIOD"
    // otherwise.
    val periodText = if (isEnglish) "." else "。"

    // Row 1
    val firstRow = arrayOf(
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[0],
                modeToggle = keyboardTypeFor(segmentSymbols[0])
            ),
            label = longPressConfigs[0].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 0, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[0]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[1],
                modeToggle = keyboardTypeFor(segmentSymbols[1])
            ),
            label = longPressConfigs[1].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 1, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[1]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[2],
                modeToggle = keyboardTypeFor(segmentSymbols[2])
            ),
            label = longPressConfigs[2].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 2, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[2]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[3],
                modeToggle = keyboardTypeFor(segmentSymbols[3])
            ),
            label = longPressConfigs[3].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 3, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[3]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[4],
                modeToggle = keyboardTypeFor(segmentSymbols[4])
            ),
            label = longPressConfigs[4].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 4, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[4]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[5],
                modeToggle = keyboardTypeFor(segmentSymbols[5])
            ),
            label = longPressConfigs[5].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 5, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[5]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[6],
                modeToggle = keyboardTypeFor(segmentSymbols[6])
            ),
            label = longPressConfigs[6].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 6, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[6]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[7],
                modeToggle = keyboardTypeFor(segmentSymbols[7])
            ),
            label = longPressConfigs[7].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 7, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[7]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[8],
                modeToggle = keyboardTypeFor(segmentSymbols[8])
            ),
            label = longPressConfigs[8].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 8, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[8]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[9],
                modeToggle = keyboardTypeFor(segmentSymbols[9])
            ),
            label = longPressConfigs[9].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 9, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[9]),
        )
    )

    // Row 2
    val secondRow = arrayOf(
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[10],
                modeToggle = keyboardTypeFor(segmentSymbols[10])
            ),
            label = longPressConfigs[10].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 10, StringBuilder("KEYCODE_")),
            paddingLeft = 0.5f,
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[10]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[11],
                modeToggle = keyboardTypeFor(segmentSymbols[11])
            ),
            label = longPressConfigs[11].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 11, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[11]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[12],
                modeToggle = keyboardTypeFor(segmentSymbols[12])
            ),
            label = longPressConfigs[12].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 12, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[12]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[13],
                modeToggle = keyboardTypeFor(segmentSymbols[13])
            ),
            label = longPressConfigs[13].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 13, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[13]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[14],
                modeToggle = keyboardTypeFor(segmentSymbols[14])
            ),
            label = longPressConfigs[14].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 14, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[14]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[15],
                modeToggle = keyboardTypeFor(segmentSymbols[15])
            ),
            label = longPressConfigs[15].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 15, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[15]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[16],
                modeToggle = keyboardTypeFor(segmentSymbols[16])
            ),
            label = longPressConfigs[16].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 16, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[16]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[17],
                modeToggle = keyboardTypeFor(segmentSymbols[17])
            ),
            label = longPressConfigs[17].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 17, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[17]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[18],
                modeToggle = keyboardTypeFor(segmentSymbols[18])
            ),
            label = longPressConfigs[18].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 18, StringBuilder("KEYCODE_")),
            paddingRight = 0.5f,
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[18]),
        ),
    )

    // Row 3
    val thirdRow = arrayOf(
        toSymbolKey.withLayout(weight = 1.5f),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[19],
                modeToggle = keyboardTypeFor(segmentSymbols[19])
            ),
            label = longPressConfigs[19].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 19, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[19]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[20],
                modeToggle = keyboardTypeFor(segmentSymbols[20])
            ),
            label = longPressConfigs[20].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 20, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[20]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[21],
                modeToggle = keyboardTypeFor(segmentSymbols[21])
            ),
            label = longPressConfigs[21].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 21, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[21]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[22],
                modeToggle = keyboardTypeFor(segmentSymbols[22])
            ),
            label = longPressConfigs[22].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 22, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[22]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[23],
                modeToggle = keyboardTypeFor(segmentSymbols[23])
            ),
            label = longPressConfigs[23].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 23, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[23]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[24],
                modeToggle = keyboardTypeFor(segmentSymbols[24])
            ),
            label = longPressConfigs[24].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 24, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[24]),
        ),
        YBoardKey(
            event = YBoardKeyTapEvent(
                inputText = segmentSymbols[25],
                modeToggle = keyboardTypeFor(segmentSymbols[25])
            ),
            label = longPressConfigs[25].popupLabel,
            keyIndex = AskAdditionHelpers.appendListItem(longPressConfigs, 25, StringBuilder("KEYCODE_")),
            touchHandler = SegmentKeyTouchHandler(longPressConfigs[25]),
        ),
        backspaceKey,
    )

    // Row 4 - special keys
    val fourthRow = arrayOf(
        backKey,
        toNum9Key,
        YBoardKey(
            event = YBoardKeyTapEvent(
                KeyEvent.KEYCODE_COMMA,
                inputText = commaText
            ),
            label = {
                commaText
            },
            keyIndex = if (isEnglish) "KEYCODE_COMMA_EN" else "KEYCODE_COMMA",
        ),
        spaceVoiceKey,
        YBoardKey(
            event = YBoardKeyTapEvent(
                KeyEvent.KEYCODE_PERIOD,
                inputText = periodText
            ),
            label = {
                periodText
            },
            keyIndex = if (isEnglish) "KEYCODE_PERIOD_EN" else "KEYCODE_PERIOD",
        ),
        enterKey.withLayout(weight = 2.5f),
    ).mapIndexed { index, yBoardKey ->
        yBoardKey.withLayout(
            weight = keyWeights[index]
        )
    }.toTypedArray()

    // Rows run top to bottom in this order. Only the bottom row passes through mapIndexed, so only
    // it gets weights from keyWeights, matched by position. Back takes 1.6263441, the num9 switch,
    // comma and period each 0.99462366, space/voice 3.266129, and enter 2.1236558. These sum to
    // about 10.0 (1.6263441 + 3 × 0.99462366 + 3.266129 + 2.1236558 ≈ 9.9999999), the same as the
    // ten keys of row one. The mapped weight is applied last, after enterKey.withLayout(weight =
    // 2.5f). Adding a seventh key to the bottom row without extending keyWeights would throw an
    // index error while the grid is built.
    return arrayOf(firstRow, secondRow, thirdRow, fourthRow)
}
