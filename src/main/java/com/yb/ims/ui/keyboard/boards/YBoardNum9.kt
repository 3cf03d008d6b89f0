/*
 * Draws the numeric keypad as three weighted columns inside YKeyboardContainer, which hands its
 * content the board config picked by num9BoardConfig plus the current metaState. The left column
 * stacks SideSymbolView over the back key, the middle column draws the fixed centerKeys grid, and
 * the right column stacks sideKeys. Every key goes through drawKeyView with the same metaState and
 * config.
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
import com.yb.ims.theme.modifier.keyboardSize
import com.yb.ims.ui.keyboard.YBoardKey
import com.yb.ims.ui.keyboard.YBoardKeyTapEvent
import com.yb.ims.ui.keyboard.boards.components.SideSymbolView
import com.yb.ims.ui.keyboard.boards.components.YKeyboardContainer
import com.yb.ims.ui.keyboard.boards.constrants.backKey
import com.yb.ims.ui.keyboard.boards.constrants.enterKey
import com.yb.ims.ui.keyboard.boards.constrants.toSymbolKey
import com.yb.ims.ui.keyboard.boards.constrants.backspaceKey
import com.yb.ims.ui.keyboard.boards.keyview.drawKeyView
import com.yb.ims.util.compose.hooks.useListPreference

/**
 * Four rows of three keys, drawn top to bottom in the middle column: digits 1 to 9, then the
 * symbol-switch key, 0 and the period. Each of these keys inputs its own text, and its label
 * lambda returns the same string.
 */
val centerKeys: Array<Array<YBoardKey>> = arrayOf(
    arrayOf(
        YBoardKey(YBoardKeyTapEvent(inputText = "1"), { "1" }, "KEYCODE_1"),
        YBoardKey(YBoardKeyTapEvent(inputText = "2"), { "2" }, "KEYCODE_2"),
        YBoardKey(YBoardKeyTapEvent(inputText = "3"), { "3" }, "KEYCODE_3"),
    ),
    arrayOf(
        YBoardKey(YBoardKeyTapEvent(inputText = "4"), { "4" }, "KEYCODE_4"),
        YBoardKey(YBoardKeyTapEvent(inputText = "5"), { "5" }, "KEYCODE_5"),
        YBoardKey(YBoardKeyTapEvent(inputText = "6"), { "6" }, "KEYCODE_6"),
    ),
    arrayOf(
        YBoardKey(YBoardKeyTapEvent(inputText = "7"), { "7" }, "KEYCODE_7"),
        YBoardKey(YBoardKeyTapEvent(inputText = "8"), { "8" }, "KEYCODE_8"),
        YBoardKey(YBoardKeyTapEvent(inputText = "9"), { "9" }, "KEYCODE_9"),
    ),
    arrayOf(
        toSymbolKey,
        YBoardKey(YBoardKeyTapEvent(inputText = "0"), { "0" }, "KEYCODE_0"),
        YBoardKey(YBoardKeyTapEvent(inputText = "."), { "." }, "KEYCODE_PERIOD"),
    ),
)

/**
 * Right-column keys from top to bottom: backspace, @, space labelled 空格 built from the Android
 * space key code, and enter. Backspace and enter get weight 1.0 through withLayout, which feeds
 * the height formula used when this array is drawn.
 */
val sideKeys: Array<YBoardKey> = arrayOf(
    backspaceKey.withLayout(
        weight = 1.0f,
    ),
    YBoardKey(YBoardKeyTapEvent(inputText = "@"), { "@" }, "KEYCODE_AT"),
    YBoardKey(KeyEvent.KEYCODE_SPACE, { "空格" }),
    enterKey.withLayout(
        weight = 1.0f,
    ),
)

@Composable
@Preview
fun YBoardNum9() {
    // The eight listed symbols are passed as the preference's default, and the strip below reads
    // symbols.state.value for the current list.
    val symbols = useListPreference(KeyboardPref.NUM_CUSTOM_SYMBOLS_KEY, listOf("%", "/", "-", "+", "*", ":", "=", "_"))
    val layoutMode = currentTheme().useSelector { it.layoutMode }
    // The horizontal padding is one scaled row height for the current layout mode, so a taller row
    // setting also widens the side margins.
    YKeyboardContainer(
        { it?.num9BoardConfig },
        PaddingValues(horizontal = scaleDp(getRowHeight(layoutMode.value)))
    ) { config, metaState ->
        return@YKeyboardContainer Row(
            modifier = Modifier.background(YTheme.getColor("bg"), RectangleShape).keyboardSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            /** 第一列 **/
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // 快速切换符号
                SideSymbolView(symbols.state.value, modifier = Modifier.weight(3f), config)
                // The symbol strip has weight 3 and the back key weight 1, so the strip takes
                // three quarters of the left column's height.
                drawKeyView(
                    backKey,
                    modifier = Modifier.weight(1f),
                    metaState,
                    config
                )
            }

            /** 第二列 **/
            Column(
                modifier = Modifier.weight(3.438f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The column weights are 1 : 3.438 : 1, summing to 5.438, so this grid gets about
                // 63% of the row width. Each of its four rows has weight 1 and each key weight 1,
                // so a key is a third of that width and a quarter of the height.
                centerKeys.forEach { keys ->
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        keys.forEach { key ->
                            drawKeyView(
                                key,
                                modifier = Modifier.weight(1f),
                                metaState,
                                config
                            )
                        }
                    }
                }
            }

            /** 第三列 **/
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Each slot's height weight is the key's fixedStyle weight plus its left and right
                // padding. For example, weight 1.0 with paddings of 0.1 each gives 1.2 against its
                // neighbours. The sum must stay positive, because Modifier.weight rejects zero or
                // negative values.
                sideKeys.forEach { key ->
                    val component = key.fixedStyle
                    drawKeyView(
                        key,
                        modifier = Modifier.weight(component.weight + component.paddingLeft + component.paddingRight),
                        metaState,
                        config
                    )
                }
            }
        }
    }
}
