/*
 * Defines the English 26-letter QWERTY keyboard as a fixed grid of keys, plus a composable that
 * draws that grid in portrait. en26Keys is built once, when the file is initialized. It has three
 * letter rows, where each key pairs a tap-event builder from getEvent with a label chosen by bit 0
 * of the meta state. A bottom row holds the mode-switch, punctuation, space and enter keys, sized
 * from zh26Widths. YBoardEN26Portrait wraps the grid in YKeyboardContainer, which supplies the
 * board config and the current meta state, and hands each row to YKeyboardRow with that meta
 * state. Letter i, counted in QWERTY order from Q, uses asciiSymbols[i] and letterKeys[i].
 */
package com.yb.ims.ui.keyboard.boards

import android.view.KeyEvent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import com.yb.ims.core.YIMS
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.getPaddingDp
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.keyboard.YBoardKey
import com.yb.ims.ui.keyboard.YBoardKeyTapEvent
import com.yb.ims.ui.keyboard.boards.components.YKeyboardContainer
import com.yb.ims.ui.keyboard.boards.components.YKeyboardRow
import com.yb.ims.ui.keyboard.boards.constrants.backspaceKey
import com.yb.ims.ui.keyboard.boards.constrants.capsLockKey
import com.yb.ims.ui.keyboard.boards.constrants.enterKey
import com.yb.ims.ui.keyboard.boards.constrants.spaceVoiceKey
import com.yb.ims.ui.keyboard.boards.constrants.toNumKey
import com.yb.ims.ui.keyboard.boards.constrants.toSymbolKey
import com.yb.ims.ui.keyboard.boards.constrants.toZhKey
import com.yb.ims.ui.keyboard.boards.constrants.segments.asciiSymbols
import com.yb.ims.ui.keyboard.boards.constrants.segments.letterKeys
import com.yb.ims.ui.keyboard.popup.segment.SegmentKeyTouchHandler

/**
 * Tap event of a letter key: the raw key code when the IMS asks for it,
 * otherwise the label as text, lower-cased when bit 0 of the meta state is not set.
 */
private fun getEvent(keycode: Int, label: String): @Composable (Int) -> YBoardKeyTapEvent {
    // The returned lambda is composable because it reads LocalVm.current, so it can only run
    // during composition. keycode and label are captured once per key when en26Keys is built,
    // while meta arrives with each call.
    val event: @Composable (Int) -> YBoardKeyTapEvent = { meta ->
        val editorInfo = LocalVm.current.useSelector { it.editorInfo }

        val textInput = YIMS.instance?.isTextInput() ?: false

        if (textInput) {
            // YIMS.instance being null makes textInput false, so this keycode branch runs only
            // when a live instance reports isTextInput() as true; label and meta are then ignored.
            YBoardKeyTapEvent(keycode)
        } else {
            // Only bit 0 of meta keeps the upper-case label, matching the key face, so meta 2
            // sends "q" just as the face shows "q".
            val inputText = if ((meta and 1) == 0) {
                // Kotlin's lowercase() uses the root locale, so "I" becomes "i" whatever the
                // device language is.
                label.lowercase()
            } else {
                // With bit 0 set, as in meta 1 or meta 3, the upper-case label such as "Q" is sent
                // unchanged.
                label
            }

            // Only inputText is set here; every other field keeps YBoardKeyTapEvent's defaults.
            YBoardKeyTapEvent(
                inputText = inputText
            )
        }
    }
    // The lambda is returned rather than invoked, so each key stores it and it runs later inside
    // the composition that draws the key.
    return event
}

/**
 * Grid of keys indexed [row][column], with 10, 9, 9 and 7 keys from top to bottom. As a top-level
 * val, its YBoardKey objects are created once and shared by every composition of the board; only
 * their lambdas run again on each call.
 */
val en26Keys: Array<Array<YBoardKey>> = run {
    // Every letter key follows one pattern: getEvent with its KeyEvent code and upper-case letter,
    // a name string, a label lambda, and the asciiSymbols and letterKeys entries at the letter's
    // position counted from Q=0. All 26 letters pass false to getAlphaBetHandler.
    val row1 = arrayOf(
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_Q, "Q"),
            "KEYCODE_Q",
            {
                // it is the meta state, and only bit 0 is tested: meta 0 or 2 shows "q", meta 1 or
                // 3 shows "Q". getEvent applies the same bit test to the text it sends.
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "Q"
                } else {
                    "q"
                }
            },
            img = asciiSymbols[0],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[0], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_W, "W"),
            "KEYCODE_W",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "W"
                } else {
                    "w"
                }
            },
            img = asciiSymbols[1],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[1], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_E, "E"),
            "KEYCODE_E",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "E"
                } else {
                    "e"
                }
            },
            img = asciiSymbols[2],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[2], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_R, "R"),
            "KEYCODE_R",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "R"
                } else {
                    "r"
                }
            },
            img = asciiSymbols[3],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[3], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_T, "T"),
            "KEYCODE_T",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "T"
                } else {
                    "t"
                }
            },
            img = asciiSymbols[4],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[4], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_Y, "Y"),
            "KEYCODE_Y",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "Y"
                } else {
                    "y"
                }
            },
            img = asciiSymbols[5],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[5], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_U, "U"),
            "KEYCODE_U",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "U"
                } else {
                    "u"
                }
            },
            img = asciiSymbols[6],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[6], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_I, "I"),
            "KEYCODE_I",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "I"
                } else {
                    "i"
                }
            },
            img = asciiSymbols[7],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[7], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_O, "O"),
            "KEYCODE_O",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "O"
                } else {
                    "o"
                }
            },
            img = asciiSymbols[8],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[8], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_P, "P"),
            "KEYCODE_P",
            {
                // P is index 9, the last of the ten top-row letters; numbering continues at 10
                // with A in the next row.
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "P"
                } else {
                    "p"
                }
            },
            img = asciiSymbols[9],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[9], false)
        )
    )

    // Second row of nine letters, A through L, which use indices 10 to 18.
    val row2 = arrayOf(
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_A, "A"),
            "KEYCODE_A",
            {
                // A's left padding of 0.5f is matched by a 0.5f right padding on L, so the
                // nine-key row gets equal insets at both ends.
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "A"
                } else {
                    "a"
                }
            },
            paddingLeft = 0.5f,
            img = asciiSymbols[10],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[10], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_S, "S"),
            "KEYCODE_S",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "S"
                } else {
                    "s"
                }
            },
            img = asciiSymbols[11],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[11], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_D, "D"),
            "KEYCODE_D",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "D"
                } else {
                    "d"
                }
            },
            img = asciiSymbols[12],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[12], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_F, "F"),
            "KEYCODE_F",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "F"
                } else {
                    "f"
                }
            },
            img = asciiSymbols[13],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[13], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_G, "G"),
            "KEYCODE_G",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "G"
                } else {
                    "g"
                }
            },
            img = asciiSymbols[14],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[14], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_H, "H"),
            "KEYCODE_H",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "H"
                } else {
                    "h"
                }
            },
            img = asciiSymbols[15],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[15], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_J, "J"),
            "KEYCODE_J",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "J"
                } else {
                    "j"
                }
            },
            img = asciiSymbols[16],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[16], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_K, "K"),
            "KEYCODE_K",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "K"
                } else {
                    "k"
                }
            },
            img = asciiSymbols[17],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[17], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_L, "L"),
            "KEYCODE_L",
            {
                // L, index 18, carries the row's right padding; moving either padding off A or L
                // would make the two end insets unequal.
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "L"
                } else {
                    "l"
                }
            },
            paddingRight = 0.5f,
            img = asciiSymbols[18],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[18], false)
        )
    )

    // Third row: the shared capsLockKey and backspaceKey, taken from constrants, bracket the
    // letters Z to M, which use indices 19 to 25. The letter index is therefore the column minus
    // one plus 19, so X in column 2 reads index 20.
    val row3 = arrayOf(
        capsLockKey,
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_Z, "Z"),
            "KEYCODE_Z",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "Z"
                } else {
                    "z"
                }
            },
            img = asciiSymbols[19],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[19], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_X, "X"),
            "KEYCODE_X",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "X"
                } else {
                    "x"
                }
            },
            img = asciiSymbols[20],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[20], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_C, "C"),
            "KEYCODE_C",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "C"
                } else {
                    "c"
                }
            },
            img = asciiSymbols[21],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[21], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_V, "V"),
            "KEYCODE_V",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "V"
                } else {
                    "v"
                }
            },
            img = asciiSymbols[22],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[22], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_B, "B"),
            "KEYCODE_B",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "B"
                } else {
                    "b"
                }
            },
            img = asciiSymbols[23],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[23], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_N, "N"),
            "KEYCODE_N",
            {
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "N"
                } else {
                    "n"
                }
            },
            img = asciiSymbols[24],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[24], false)
        ),
        YBoardKey(
            getEvent(KeyEvent.KEYCODE_M, "M"),
            "KEYCODE_M",
            {
                // M reads index 25, the highest index this board uses, so asciiSymbols and
                // letterKeys each need at least 26 entries.
                val capsOn = (it and 1) != 0

                if (capsOn) {
                    "M"
                } else {
                    "m"
                }
            },
            img = asciiSymbols[25],
            touchHandler = SegmentKeyTouchHandler.getAlphaBetHandler(letterKeys[25], false)
        ),
        backspaceKey
    )

    // The bottom row takes the widths of the ZH26 board's bottom row, key by key.
    val row4 = arrayOf(
        toNumKey,
        toSymbolKey,
        YBoardKey(
            code = KeyEvent.KEYCODE_COMMA,
            label = {
                ","
            }
        ),
        spaceVoiceKey.copy(eventProvider = {
            YBoardKeyTapEvent(
                inputText = " "
            )
        }),
        YBoardKey(
            code = KeyEvent.KEYCODE_PERIOD,
            label = {
                "."
            }
        ),
        toZhKey,
        enterKey
    ).mapIndexed { index, key -> key.withLayout(weight = zh26Widths[index]) }

    // mapIndexed turns row4 into a List, so toTypedArray gives it the same Array<YBoardKey> type
    // as the other rows. zh26Widths is read at index 0 to 6 in row order, toNumKey first and
    // enterKey last, so reordering that row also changes which width each key receives.
    arrayOf(
        row1,
        row2,
        row3,
        row4.toTypedArray()
    )
}

/**
 * Portrait rendering of en26Keys: the key set never changes, and only padding, config and meta
 * state vary between recompositions.
 */
@Composable
fun YBoardEN26Portrait() {
    // layoutMode.value goes through getPaddingDp and then scaleDp, which yields the Dp used as the
    // container's horizontal padding.
    val layoutMode = currentTheme().useSelector { it.layoutMode }

    // The first argument picks en26BoardConfig from a source that may be null, as the ?. call
    // shows. YKeyboardContainer then calls the trailing lambda with the chosen config and the
    // current metaState.
    YKeyboardContainer(
        { it?.en26BoardConfig },
        innerPadding = PaddingValues(horizontal = scaleDp(getPaddingDp(layoutMode.value)))
    ) { config, metaState ->
        Column(modifier = Modifier.fillMaxSize()) {
            // Rows are drawn top to bottom in en26Keys order, so row1's Q-to-P keys sit at the top
            // and the bottom row with space and enter sits last.
            for (rowKeys in en26Keys) {
                // Each row Array is copied into a List for YKeyboardRow. Passing metaState lets
                // every key's label and tap-event lambdas see the current caps bit.
                YKeyboardRow(rowKeys.toList(), metaState, config)
            }
        }
    }
}
