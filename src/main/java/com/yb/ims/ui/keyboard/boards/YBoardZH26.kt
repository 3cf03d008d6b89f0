package com.yb.ims.ui.keyboard.boards

import android.view.KeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.skin.pink.skinConfig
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
 * One width per bottom-row key, in the same order. mapIndexed below reads these by position, so
 * the bottom row and this list must stay the same length; an extra key throws
 * IndexOutOfBoundsException. The widths sum to 9.94 (1.35 + 1.12 + 1 + 3 + 1 + 1.12 + 1.35), with
 * the space key at 3.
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
 * Rows are laid out top to bottom. The 26 letters go in QWERTY order, and letter N reads index N
 * of both fullWidthSymbols and letterKeys. Both lists therefore need at least 26 entries in that
 * same order. The top row appends " 1" to its segment list and the lower two rows append " 2". The
 * comma and period keys send the ASCII key codes but show the full-width labels.
 */
val zh26Keys: Array<Array<YBoardKey>> = arrayOf(
    arrayOf(
        YBoardKey(KeyEvent.KEYCODE_Q, { "Q" }, segmentList = fullWidthSymbols[0] + " 1" , onTouch = SegmentKeyTouchHandler.create(letterKeys[0], true)),
        YBoardKey(KeyEvent.KEYCODE_W, { "W" }, segmentList = fullWidthSymbols[1] + " 1" , onTouch = SegmentKeyTouchHandler.create(letterKeys[1], true)),
        YBoardKey(KeyEvent.KEYCODE_E, { "E" }, segmentList = fullWidthSymbols[2] + " 1" , onTouch = SegmentKeyTouchHandler.create(letterKeys[2], true)),
        YBoardKey(KeyEvent.KEYCODE_R, { "R" }, segmentList = fullWidthSymbols[3] + " 1" , onTouch = SegmentKeyTouchHandler.create(letterKeys[3], true)),
        YBoardKey(KeyEvent.KEYCODE_T, { "T" }, segmentList = fullWidthSymbols[4] + " 1" , onTouch = SegmentKeyTouchHandler.create(letterKeys[4], true)),
        YBoardKey(KeyEvent.KEYCODE_Y, { "Y" }, segmentList = fullWidthSymbols[5] + " 1" , onTouch = SegmentKeyTouchHandler.create(letterKeys[5], true)),
        YBoardKey(KeyEvent.KEYCODE_U, { "U" }, segmentList = fullWidthSymbols[6] + " 1" , onTouch = SegmentKeyTouchHandler.create(letterKeys[6], true)),
        YBoardKey(KeyEvent.KEYCODE_I, { "I" }, segmentList = fullWidthSymbols[7] + " 1" , onTouch = SegmentKeyTouchHandler.create(letterKeys[7], true)),
        YBoardKey(KeyEvent.KEYCODE_O, { "O" }, segmentList = fullWidthSymbols[8] + " 1" , onTouch = SegmentKeyTouchHandler.create(letterKeys[8], true)),
        YBoardKey(KeyEvent.KEYCODE_P, { "P" }, segmentList = fullWidthSymbols[9] + " 1" , onTouch = SegmentKeyTouchHandler.create(letterKeys[9], true)),
    ),
    arrayOf(
        YBoardKey(KeyEvent.KEYCODE_A, { "A" }, left = 0.5f, segmentList = fullWidthSymbols[10] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[10], true)),
        YBoardKey(KeyEvent.KEYCODE_S, { "S" }, segmentList = fullWidthSymbols[11] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[11], true)),
        YBoardKey(KeyEvent.KEYCODE_D, { "D" }, segmentList = fullWidthSymbols[12] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[12], true)),
        YBoardKey(KeyEvent.KEYCODE_F, { "F" }, segmentList = fullWidthSymbols[13] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[13], true)),
        YBoardKey(KeyEvent.KEYCODE_G, { "G" }, segmentList = fullWidthSymbols[14] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[14], true)),
        YBoardKey(KeyEvent.KEYCODE_H, { "H" }, segmentList = fullWidthSymbols[15] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[15], true)),
        YBoardKey(KeyEvent.KEYCODE_J, { "J" }, segmentList = fullWidthSymbols[16] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[16], true)),
        YBoardKey(KeyEvent.KEYCODE_K, { "K" }, segmentList = fullWidthSymbols[17] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[17], true)),
        YBoardKey(KeyEvent.KEYCODE_L, { "L" }, right = 0.5f, segmentList = fullWidthSymbols[18] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[18], true)),
    ),
    arrayOf(
        apostropheKey,
        YBoardKey(KeyEvent.KEYCODE_Z, { "Z" }, segmentList = fullWidthSymbols[19] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[19], true)),
        YBoardKey(KeyEvent.KEYCODE_X, { "X" }, segmentList = fullWidthSymbols[20] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[20], true)),
        YBoardKey(KeyEvent.KEYCODE_C, { "C" }, segmentList = fullWidthSymbols[21] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[21], true)),
        YBoardKey(KeyEvent.KEYCODE_V, { "V" }, segmentList = fullWidthSymbols[22] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[22], true)),
        YBoardKey(KeyEvent.KEYCODE_B, { "B" }, segmentList = fullWidthSymbols[23] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[23], true)),
        YBoardKey(KeyEvent.KEYCODE_N, { "N" }, segmentList = fullWidthSymbols[24] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[24], true)),
        YBoardKey(KeyEvent.KEYCODE_M, { "M" }, segmentList = fullWidthSymbols[25] + " 2" , onTouch = SegmentKeyTouchHandler.create(letterKeys[25], true)),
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
    ).mapIndexed { index, key -> key.copy(width = zh26Widths[index]) }.toTypedArray(),
)

@Composable
fun YBoardZH26Portrait() {
    // The board config may be null. Safe-call yields null rather than throwing.
    YKeyboardContainer(config = {
        it?.zh26BoardConfig
    }) { keyboardViewModel, _ ->
        CompositionLocalProvider(LocalBoardDataSource provides zh26Keys) {
            // Passing a function reference lets the board read the view model's current case when
            // it needs it, instead of a value fixed at composition time.
            CapsProvider(keyboardViewModel::getUpperCase) {
                ZhKeyBoard()
            }
        }
    }
}

@Composable
fun Zh26Preview() {
    // The preview supplies its own skin and context, so it renders without a running input
    // service.
    YPreview(skinConfig = skinConfig) {
        CurrentContext()
        CapsProvider {
            YBoardZH26Portrait()
        }
    }
}
