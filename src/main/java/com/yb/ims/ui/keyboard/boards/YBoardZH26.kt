/*
 * Builds a four-row QWERTY letter keyboard as static key data and draws it with Compose. zh26Keys
 * holds the rows in screen order. Each letter key carries its key code, an uppercase label, an img
 * string built from fullWidthSymbols, and a touch handler from SegmentKeyTouchHandler bound to the
 * matching letterKeys entry. The bottom row of switch, punctuation, space and enter keys takes its
 * weights from zh26Widths. YBoardZH26Portrait gets the zh26BoardConfig through YKeyboardContainer
 * and draws one YKeyboardRow per row.
 */
package com.yb.ims.ui.keyboard.boards

import android.view.KeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import com.yb.ims.ui.keyboard.boards.components.YKeyboardRow
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.skin.pink.pinkSkinConfig
import com.yb.ims.ui.keyboard.YBoardKey
import com.yb.ims.ui.keyboard.boards.components.YKeyboardContainer
import com.yb.ims.ui.keyboard.boards.constrants.apostropheKey
import com.yb.ims.ui.keyboard.boards.constrants.backspaceKey
import com.yb.ims.ui.keyboard.boards.constrants.enterKey
import com.yb.ims.ui.keyboard.boards.constrants.spaceVoiceKey
import com.yb.ims.ui.keyboard.boards.constrants.toEnKey
import com.yb.ims.ui.keyboard.boards.constrants.toNumKey
import com.yb.ims.ui.keyboard.boards.constrants.toSymbolKey
import com.yb.ims.ui.keyboard.boards.constrants.segments.fullWidthSymbols
import com.yb.ims.ui.keyboard.boards.constrants.segments.letterKeys
import com.yb.ims.ui.keyboard.popup.segment.SegmentKeyTouchHandler

/**
 * There are seven weights, one for each bottom-row key, and they sum to 9.94. The space key's 3
 * makes it about three times as wide as the comma or period key. If the bottom row gets a key
 * without a new entry here, the lookup in mapIndexed throws IndexOutOfBoundsException while the
 * top-level value is being initialized.
 */
val zh26Widths = listOf(
    1.35f,
    1.12f,
    1f,
    3f,
    1f,
    1.12f,
    1.35f,
)
/**
 * Letter keys use the indices 0 to 25 in QWERTY reading order: Q–P is 0–9, A–L is 10–18 and Z–M is
 * 19–25. The same index goes into both fullWidthSymbols and letterKeys, so each of these lists
 * needs at least 26 entries. The first row adds " 1" to its img strings and the two lower rows add
 * " 2". The second row puts paddingLeft 0.5f on A and paddingRight 0.5f on L. The third row has
 * apostropheKey and backspaceKey on either side of its seven letters. The comma and period keys
 * send KEYCODE_COMMA and KEYCODE_PERIOD but are labelled with the full-width "，" and "。".
 */
val zh26Keys: Array<Array<YBoardKey>> = arrayOf(
    arrayOf(
        YBoardKey(KeyEvent.KEYCODE_Q, { "Q" }, img = fullWidthSymbols[0] + " 1" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[0], true)),
        YBoardKey(KeyEvent.KEYCODE_W, { "W" }, img = fullWidthSymbols[1] + " 1" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[1], true)),
        YBoardKey(KeyEvent.KEYCODE_E, { "E" }, img = fullWidthSymbols[2] + " 1" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[2], true)),
        YBoardKey(KeyEvent.KEYCODE_R, { "R" }, img = fullWidthSymbols[3] + " 1" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[3], true)),
        YBoardKey(KeyEvent.KEYCODE_T, { "T" }, img = fullWidthSymbols[4] + " 1" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[4], true)),
        YBoardKey(KeyEvent.KEYCODE_Y, { "Y" }, img = fullWidthSymbols[5] + " 1" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[5], true)),
        YBoardKey(KeyEvent.KEYCODE_U, { "U" }, img = fullWidthSymbols[6] + " 1" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[6], true)),
        YBoardKey(KeyEvent.KEYCODE_I, { "I" }, img = fullWidthSymbols[7] + " 1" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[7], true)),
        YBoardKey(KeyEvent.KEYCODE_O, { "O" }, img = fullWidthSymbols[8] + " 1" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[8], true)),
        YBoardKey(KeyEvent.KEYCODE_P, { "P" }, img = fullWidthSymbols[9] + " 1" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[9], true)),
    ),
    arrayOf(
        YBoardKey(KeyEvent.KEYCODE_A, { "A" }, paddingLeft = 0.5f, img = fullWidthSymbols[10] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[10], true)),
        YBoardKey(KeyEvent.KEYCODE_S, { "S" }, img = fullWidthSymbols[11] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[11], true)),
        YBoardKey(KeyEvent.KEYCODE_D, { "D" }, img = fullWidthSymbols[12] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[12], true)),
        YBoardKey(KeyEvent.KEYCODE_F, { "F" }, img = fullWidthSymbols[13] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[13], true)),
        YBoardKey(KeyEvent.KEYCODE_G, { "G" }, img = fullWidthSymbols[14] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[14], true)),
        YBoardKey(KeyEvent.KEYCODE_H, { "H" }, img = fullWidthSymbols[15] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[15], true)),
        YBoardKey(KeyEvent.KEYCODE_J, { "J" }, img = fullWidthSymbols[16] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[16], true)),
        YBoardKey(KeyEvent.KEYCODE_K, { "K" }, img = fullWidthSymbols[17] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[17], true)),
        YBoardKey(KeyEvent.KEYCODE_L, { "L" }, paddingRight = 0.5f, img = fullWidthSymbols[18] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[18], true)),
    ),
    arrayOf(
        apostropheKey,
        YBoardKey(KeyEvent.KEYCODE_Z, { "Z" }, img = fullWidthSymbols[19] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[19], true)),
        YBoardKey(KeyEvent.KEYCODE_X, { "X" }, img = fullWidthSymbols[20] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[20], true)),
        YBoardKey(KeyEvent.KEYCODE_C, { "C" }, img = fullWidthSymbols[21] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[21], true)),
        YBoardKey(KeyEvent.KEYCODE_V, { "V" }, img = fullWidthSymbols[22] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[22], true)),
        YBoardKey(KeyEvent.KEYCODE_B, { "B" }, img = fullWidthSymbols[23] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[23], true)),
        YBoardKey(KeyEvent.KEYCODE_N, { "N" }, img = fullWidthSymbols[24] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[24], true)),
        YBoardKey(KeyEvent.KEYCODE_M, { "M" }, img = fullWidthSymbols[25] + " 2" , touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[25], true)),
        backspaceKey,
    ),
    arrayOf(
        toNumKey,
        toSymbolKey,
        YBoardKey(KeyEvent.KEYCODE_COMMA, { "，" }),
        spaceVoiceKey,
        YBoardKey(KeyEvent.KEYCODE_PERIOD, { "。" }),
        toEnKey,
        enterKey,
    // bottom row keys take their widths from zh26Widths by position
    ).mapIndexed { index, key -> key.withLayout(weight = zh26Widths[index]) }.toTypedArray(),
)

/**
 * Lays out the whole board as one full-size column. It has no parameters; key data comes from
 * zh26Keys and styling from the container.
 */
@Composable
fun YBoardZH26Portrait() {
    // The selector receives a nullable value. The safe call gives a null config when that value is
    // null, and otherwise picks this board's zh26BoardConfig.
    YKeyboardContainer({
        it?.zh26BoardConfig
    }) { config, metaState ->
        Column(modifier = Modifier.fillMaxSize()) {
            // Rows are emitted top to bottom in array order, so the order of zh26Keys is the
            // visual order.
            for (rowKeys in zh26Keys) {
                // Every row gets the same metaState and config. The array is turned into a list
                // because YKeyboardRow takes a List.
                YKeyboardRow(rowKeys.toList(), metaState, config)
            }
        }
    }
}

/**
 * Renders the portrait board for design-time viewing.
 */
@Composable
fun Zh26Preview() {
    // The preview supplies its own skin, so it renders without a running input service.
    YPreview(skinConfig = pinkSkinConfig) {
        // This is the same composable the keyboard uses, so the preview shows the real zh26Keys
        // layout and widths.
        YBoardZH26Portrait()
    }
}
