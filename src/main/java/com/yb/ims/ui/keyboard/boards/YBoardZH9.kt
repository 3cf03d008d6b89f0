/*
 * Builds a nine-key Chinese input board as a Compose layout of three side-by-side columns. Two
 * top-level key tables feed it: centerKeyRows supplies the four rows of the middle grid, and
 * bottomKeys supplies the keys stacked on the right. YBoardZH9 reads a stored list of side symbols
 * and the theme's layout mode, and turns that mode's row height into horizontal padding.
 * YKeyboardContainer supplies the zh9 board config and the meta state, which are passed on to
 * every drawKeyView call. All sizes come from weights, so each column and row splits its space in
 * proportion to them.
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
import com.yb.ims.ui.keyboard.boards.components.SideSymbolView
import com.yb.ims.ui.keyboard.boards.components.YKeyboardContainer
import com.yb.ims.ui.keyboard.boards.constrants.apostropheKey9
import com.yb.ims.ui.keyboard.boards.constrants.backspaceKey
import com.yb.ims.ui.keyboard.boards.constrants.enterKey
import com.yb.ims.ui.keyboard.boards.constrants.resetKey
import com.yb.ims.ui.keyboard.boards.constrants.spaceVoiceKey
import com.yb.ims.ui.keyboard.boards.constrants.toEnKey
import com.yb.ims.ui.keyboard.boards.constrants.toNum9Key
import com.yb.ims.ui.keyboard.boards.constrants.toSymbolKey
import com.yb.ims.ui.keyboard.boards.constrants.segments.segmentLongPressConfigs
import com.yb.ims.ui.keyboard.boards.keyview.drawKeyView
import com.yb.ims.ui.keyboard.popup.segment.SegmentKeyTouchHandler
import com.yb.ims.util.compose.hooks.useListPreference

/**
 * Four rows of three keys each, drawn top to bottom by the center column. Each letter key pairs
 * keycode N with segmentLongPressConfigs[N-1], so KEYCODE_2 (ABC) uses index 1 and KEYCODE_9
 * (WXYZ) uses index 8, and index 0 is not referenced here. Moving keys must keep that pairing.
 */
val centerKeyRows = arrayOf(
    arrayOf(
        apostropheKey9,
        // ABC 键
        YBoardKey(KeyEvent.KEYCODE_2, { _ -> "ABC" },
            touchHandler = SegmentKeyTouchHandler(
                segmentLongPressConfigs[1]
            )
        ),
        // DEF 键
        YBoardKey(KeyEvent.KEYCODE_3, { _ -> "DEF" },
            touchHandler = SegmentKeyTouchHandler(
                segmentLongPressConfigs[2]
            )
        ),
    ),
    arrayOf(
        // GHI 键
        YBoardKey(KeyEvent.KEYCODE_4, { _ -> "GHI" },
            touchHandler = SegmentKeyTouchHandler(
                segmentLongPressConfigs[3]
            )
        ),
        // JKL 键
        YBoardKey(KeyEvent.KEYCODE_5, { _ -> "JKL" },
            touchHandler = SegmentKeyTouchHandler(
                segmentLongPressConfigs[4]
            )
        ),
        // MNO 键
        YBoardKey(KeyEvent.KEYCODE_6, { _ -> "MNO" },
            touchHandler = SegmentKeyTouchHandler(
                segmentLongPressConfigs[5]
            )
        )
    ),
    arrayOf(
        // PQRS 键
        YBoardKey(KeyEvent.KEYCODE_7, { _ -> "PQRS" },
            touchHandler = SegmentKeyTouchHandler(
                segmentLongPressConfigs[6]
            )
        ),
        // TUV 键
        YBoardKey(KeyEvent.KEYCODE_8, { _ -> "TUV" },
            touchHandler = SegmentKeyTouchHandler(
                segmentLongPressConfigs[7]
            )
        ),
        // WXYZ 键
        YBoardKey(KeyEvent.KEYCODE_9, { _ -> "WXYZ" },
            touchHandler = SegmentKeyTouchHandler(
                segmentLongPressConfigs[8]
            )
        )
    ),
    arrayOf(
        toSymbolKey,
        spaceVoiceKey.withLayout(weight = 2.37f),
        toEnKey
    )
)
/**
 * Stacked top to bottom in the right column. Their heights split by weight plus left and right
 * padding, so with zero padding enter (weight 2) gets twice the share of backspace (weight 1),
 * while resetKey keeps its own weight.
 */
val bottomKeys = arrayOf(
    backspaceKey.withLayout(
        weight = 1.0f
    ),
    resetKey,
    enterKey.withLayout(
        weight = 2.0f
    )
)

/**
 * Draws the whole board. It takes no parameters, which lets it also serve as a Compose preview.
 */
@Composable
@Preview
fun YBoardZH9(){

    // The side symbol list comes from the ZH_CUSTOM_SYMBOLS_KEY preference. The second argument is
    // an eleven-entry default of punctuation marks, and the state value is read in the left
    // column.
    val list = useListPreference(KeyboardPref.ZH_CUSTOM_SYMBOLS_KEY, listOf(
        "，",
        "。",
        "？",
        "！",
        "…",
        "：",
        "；",
        "~",
        "·",
        "-",
        "@",
    ))
    // Selects only layoutMode from the current theme. Its value is read on the next step to pick a
    // row height.
    val layoutMode = currentTheme().useSelector {
        it.layoutMode
    }

    // The row height for the current layout mode, scaled to dp, is reused as the container's left
    // and right padding.
    val din = scaleDp(getRowHeight(layoutMode.value))
    // The mapper picks zh9BoardConfig from the theme config and yields null if that config is
    // null.
    YKeyboardContainer(
        keyboardConfigMapper = {
            it?.zh9BoardConfig
        },
        innerPadding = PaddingValues(horizontal = din),
    ){ keyboardConfig, metaState->

        Row(modifier = Modifier.background(YTheme.getColor("bg"), RectangleShape).keyboardSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            // The horizontal weights 1, 3.438 and 1 sum to 5.438. The left and right columns
            // therefore each get about 18.4% of the width, and the center gets about 63.2%.
            Column (
                modifier = Modifier.weight(1f, true),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ){
                    // The symbol list has weight 3 against the number-switch key's 1, giving it
                    // three quarters of the column height.
                    SideSymbolView(list.state.value, modifier = Modifier.weight(3f, true), keyboardModeConfig = keyboardConfig)
                drawKeyView(toNum9Key, modifier = Modifier.weight(1f, true),
                    metaState = metaState, keyboardModeConfig = keyboardConfig)
            }
            Column (
                modifier = Modifier.weight(3.438f, true),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,){
                // Each of the four rows has weight 1, so each gets a quarter of the center
                // column's height. Within a row, key widths follow fixedStyle.weight, so the space
                // key's 2.37 is set against its neighbours' own weights.
                centerKeyRows.forEach { keys->
                    Row (modifier = Modifier.weight(1f, true),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically) {
                        keys.forEach { it->
                            drawKeyView(it, modifier = Modifier.weight(it.fixedStyle.weight, true),
                                metaState = metaState, keyboardModeConfig = keyboardConfig)
                        }
                    }
                }
            }
            Column (
                modifier = Modifier.weight(1f, true),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,){
                bottomKeys.forEach {
                    // Padding is added to the weight, so a key's outer padding counts toward its
                    // share of the column height rather than shrinking the key itself.
                    drawKeyView(it,
                        modifier = Modifier.weight(it.fixedStyle.weight + it.fixedStyle.paddingLeft + it.fixedStyle.paddingRight, true),
                        metaState = metaState, keyboardModeConfig = keyboardConfig)
                }
            }

        }

    }

}
