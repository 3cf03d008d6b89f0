/*
 * Lays out the 26-letter English keyboard for landscape as two half-width columns of four rows
 * each. The top-level key row arrays take the three letter rows of en26Keys and split them between
 * the halves. The fourth row of each half is built from shared toggle, space and enter keys.
 * YBoardEN26Landscape draws each half with the same row loop, and passes every key the theme
 * config and meta state that YKeyboardContainer supplies.
 */
package com.yb.ims.ui.keyboard.boards

import android.view.KeyEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.getExtraHeight
import com.yb.ims.theme.helper.getPaddingDp
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.ui.keyboard.YBoardKey
import com.yb.ims.ui.keyboard.boards.components.YKeyboardContainer
import com.yb.ims.ui.keyboard.boards.constrants.enterKey
import com.yb.ims.ui.keyboard.boards.constrants.spaceVoiceKeyLeft
import com.yb.ims.ui.keyboard.boards.constrants.spaceVoiceKeyRight
import com.yb.ims.ui.keyboard.boards.constrants.toNumKey
import com.yb.ims.ui.keyboard.boards.constrants.toSymbolKey
import com.yb.ims.ui.keyboard.boards.constrants.toZhKey
import com.yb.ims.ui.keyboard.boards.keyview.drawKeyView

/**
 * Left half: keys 0 to 4 of each letter row. The middle key of rows 1 and 2 (index 4) is also
 * placed on the right half, so it is relabeled here to tell the two copies apart. The extra
 * half-unit paddings on the outer edges of rows 0 and 1 widen those keys, because the drawing loop
 * adds padding into the key's weight.
 */
val leftKeyRows = en26Keys.run {
    arrayOf(
        arrayOf(
            this[0][0],
            this[0][1],
            this[0][2],
            this[0][3],
            this[0][4].withLayout(paddingRight = 0.5f)
        ),
        arrayOf(
            this[1][0].withLayout(paddingLeft = 0.5f),
            this[1][1], this[1][2], this[1][3],
            this[1][4].withLabel("KEYCODE_G_LEFT")
        ),
        arrayOf(
            this[2][0], this[2][1], this[2][2], this[2][3],
            this[2][4].withLabel("KEYCODE_V_LEFT")
        ),
        arrayOf(
            toSymbolKey.withLayout(weight = 1.5f), toNumKey,
            YBoardKey(
                code = KeyEvent.KEYCODE_COMMA,
                { "," }
            ),
            spaceVoiceKeyLeft
        )
    )
}

/**
 * Right half: keys 5 to 9 of row 0 and keys 4 to 8 of rows 1 and 2. Each of rows 0 to 2 holds five
 * keys, like the left half, and the fourth row holds four.
 */
val rightKeyRows = en26Keys.run {
    arrayOf(
        arrayOf(
            this[0][5].withLayout(paddingLeft = 0.5f),
            this[0][6], this[0][7], this[0][8], this[0][9]
        ),
        arrayOf(
            this[1][4].withLabel("KEYCODE_G_RIGHT"),
            this[1][5], this[1][6], this[1][7], this[1][8].withLayout(paddingRight = 0.5f)
        ),
        arrayOf(
            this[2][4].withLabel("KEYCODE_V_RIGHT"),
            this[2][5], this[2][6], this[2][7], this[2][8]
        ),
        arrayOf(
            spaceVoiceKeyRight,
            YBoardKey(
                code = KeyEvent.KEYCODE_PERIOD,
                { "." }
            ),
            toZhKey, enterKey.withLayout(weight = 1.5f)
        ),
    )
}

@Composable
fun YBoardEN26Landscape() {
    // The layout mode picks both the horizontal padding and the spacer height between the halves.
    val layoutModeState = currentTheme().useSelector { it.layoutMode }

    // The mapper selects the EN26 board config from the theme, and it yields null when there is no
    // theme.
    YKeyboardContainer(
        keyboardConfigMapper = { theme ->
            theme?.en26BoardConfig
        },
        innerPadding = PaddingValues(horizontal = scaleDp(getPaddingDp(layoutModeState.value)))
    ) {
        // The config and metaState received here are passed unchanged to every key drawn in both
        // halves.
        config, metaState ->

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The two columns share weight 1 each, so each half takes an equal share of the width.
            Column(
                modifier = Modifier
                    .weight(1F)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                // Each row has weight 1 inside the column, so the four rows split the height
                // evenly.
                leftKeyRows.forEach { yBoardKeys ->
                    Row(
                        modifier = Modifier
                            .fillMaxHeight(1F)
                            .weight(1F),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        yBoardKeys.forEach {
                            val style = it.fixedStyle
                            // Padding is folded into the weight. For example, a key with weight 1
                            // and paddingRight 0.5 gets weight 1.5, which is a 1.5 share of its
                            // row's total.
                            drawKeyView(it, Modifier.weight(style.weight + style.paddingLeft + style.paddingRight), metaState, config)
                        }
                    }
                }
            }
            // This spacer separates the two column halves, and its height comes from the current
            // layout mode.
            Spacer(modifier = Modifier
                .fillMaxHeight()
                .height(getExtraHeight(layoutModeState.value)))
            Column(
                modifier = Modifier
                    .weight(1F)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                rightKeyRows.forEach { yBoardKeys ->
                    Row(
                        modifier = Modifier
                            .fillMaxHeight(1F)
                            .weight(1F),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        yBoardKeys.forEach {
                            val style = it.fixedStyle
                            // This uses the same weight sum as the left half, so padded keys on
                            // the right widen in the same way.
                            drawKeyView(it, Modifier.weight(style.weight + style.paddingLeft + style.paddingRight), metaState, config)
                        }
                    }

                }
            }
        }
    }

}
