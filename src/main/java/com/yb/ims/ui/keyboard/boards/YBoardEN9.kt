/*
 * Renders a nine-key English keyboard as three weighted columns inside YKeyboardContainer, which
 * supplies the en9 board config and the current meta state to its content. The left column stacks
 * the custom side symbols above the number-switch key. The middle column draws en9centerKeys as
 * four rows. The right column stacks en9bottomKeys vertically. Every key goes through drawKeyView
 * with the same metaState, so label lambdas such as the letter keys' can switch case when caps is
 * active.
 */
package com.yb.ims.ui.keyboard.boards

import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.biz.KeyboardPref
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.getRowHeight
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.ui.keyboard.YBoardKey
import com.yb.ims.ui.keyboard.boards.components.SideSymbolView
import com.yb.ims.ui.keyboard.boards.components.YKeyboardContainer
import com.yb.ims.ui.keyboard.boards.constrants.backspaceKey
import com.yb.ims.ui.keyboard.boards.constrants.capsLockKey
import com.yb.ims.ui.keyboard.boards.constrants.enterKey
import com.yb.ims.ui.keyboard.boards.constrants.resetKey
import com.yb.ims.ui.keyboard.boards.constrants.spaceKey
import com.yb.ims.ui.keyboard.boards.constrants.toEmojiKey
import com.yb.ims.ui.keyboard.boards.constrants.toNumKey
import com.yb.ims.ui.keyboard.boards.constrants.toZhKey
import com.yb.ims.ui.keyboard.boards.keyview.drawKeyView
import com.yb.ims.util.compose.hooks.useListPreference

// Bit 1 of the meta state switches the letter labels to upper case.
val en9centerKeys =
    arrayOf(
        arrayOf(
            YBoardKey(KeyEvent.KEYCODE_1, { "1" }),
            YBoardKey(KeyEvent.KEYCODE_2, { if (it and 1 != 0) "ABC" else "abc" }),
            YBoardKey(KeyEvent.KEYCODE_3, { if (it and 1 != 0) "DEF" else "def" }),
        ),
        arrayOf(
            YBoardKey(KeyEvent.KEYCODE_4, { if (it and 1 != 0) "GHI" else "ghi" }),
            YBoardKey(KeyEvent.KEYCODE_5, { if (it and 1 != 0) "JKL" else "jkl" }),
            YBoardKey(KeyEvent.KEYCODE_6, { if (it and 1 != 0) "MNO" else "mno" }),
        ),
        arrayOf(
            YBoardKey(KeyEvent.KEYCODE_7, { if (it and 1 != 0) "PQRS" else "pqrs" }),
            YBoardKey(KeyEvent.KEYCODE_8, { if (it and 1 != 0) "TUV" else "tuv" }),
            YBoardKey(KeyEvent.KEYCODE_9, { if (it and 1 != 0) "WXYZ" else "wxyz" }),
        ),
        arrayOf(
            toEmojiKey,
            spaceKey.withLayout(weight = 2.37f),
            toZhKey,
        ),
    )
/**
 * Despite the name, these keys are stacked vertically in the right column. resetKey keeps its own
 * layout because it has no withLayout override.
 */
val en9bottomKeys = arrayOf(
    backspaceKey.withLayout(weight = 1f),
    resetKey,
    capsLockKey.withLayout(weight = 1f),
    enterKey.withLayout(weight = 1f)
)
@Composable
@Preview
fun YBoardEN9() {
    // The eight symbols given here are what is passed to the preference hook as the default list;
    // the value actually shown is read from symbols.state.
    val symbols = useListPreference(
        KeyboardPref.EN_CUSTOM_SYMBOLS_KEY, listOf(",", ".", "@", ":", "/", "~", "-", "_")
    )
    // The theme's layoutMode selects a row height, which scaleDp turns into the board's horizontal
    // padding.
    val layoutMode = currentTheme().useSelector { it.layoutMode }
    // The selector pulls only en9BoardConfig out of the possibly null overall config, and that
    // value is what the content lambda receives as config.
    YKeyboardContainer({ it?.en9BoardConfig },
        PaddingValues(horizontal = scaleDp(getRowHeight(layoutMode.value)))
    ) { config, metaState ->
        Row(
            modifier = Modifier.background(
                YTheme.getColor("bg"), RectangleShape
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The column weights sum to 1 + 3.438 + 1 = 5.438, so this column gets about 18% of
            // the width. Inside it, the symbols take 3 of 4 height units and the number key takes
            // 1.
            Column(
                modifier = Modifier.weight(1f, fill = true),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                SideSymbolView(symbols.state.value, Modifier.weight(3f, fill = true), config)
                drawKeyView(
                    toNumKey,
                    Modifier.weight(1f, fill = true),
                    metaState,
                    config
                )
            }
            // This column gets 3.438 / 5.438, about 63% of the width. Each of its four rows has
            // weight 1, so each row is a quarter of the board height.
            Column(
                modifier = Modifier.weight(3.438f, fill = true),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                for (keys in en9centerKeys) {
                    Row(
                        modifier = Modifier.weight(1f, fill = true),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Within a row, widths come from each key's fixedStyle.weight. This is how
                        // the space key's 2.37 makes it wider than its neighbours.
                        for (key in keys) {
                            drawKeyView(
                                key = key,
                                modifier = Modifier.weight(
                                    key.fixedStyle.weight, fill = true
                                ),
                                metaState = metaState,
                                keyboardModeConfig = config
                            )
                        }
                    }
                }
            }
            Column(
                modifier = Modifier.weight(1f, fill = true),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Here the weight sets height rather than width. Left and right padding are added
                // to it so that a key's vertical share grows with its padding.
                for (key in en9bottomKeys) {
                    drawKeyView(
                        key = key, modifier = Modifier.weight(
                            (key.fixedStyle.weight + key.fixedStyle.paddingLeft + key.fixedStyle.paddingRight),
                            fill = true
                        ), metaState = metaState, keyboardModeConfig = config
                    )

                }
            }
        }
    }
}
