/*
 * Draws a landscape split keyboard as two equal-width halves with a spacer between them. Both
 * halves come from a top-level pair of row grids, built once for the English and once for the
 * Chinese base layout by buildKeyLayouts. The composable picks a pair by the view model's ascii
 * flag, then gives each key a row weight that includes its padding. The theme's layout mode sets
 * the horizontal inner padding and the spacer height.
 */
package com.yb.ims.ui.keyboard.boards

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.getExtraHeight
import com.yb.ims.theme.helper.getPaddingDp
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.keyboard.YBoardKey
import com.yb.ims.ui.keyboard.boards.components.YKeyboardContainer
import com.yb.ims.ui.keyboard.boards.constrants.backKey
import com.yb.ims.ui.keyboard.boards.constrants.backspaceKey
import com.yb.ims.ui.keyboard.boards.constrants.enterKey
import com.yb.ims.ui.keyboard.boards.constrants.spaceVoiceKeyLeft
import com.yb.ims.ui.keyboard.boards.constrants.spaceVoiceKeyRight
import com.yb.ims.ui.keyboard.boards.constrants.toNum9Key
import com.yb.ims.ui.keyboard.boards.keyview.drawKeyView

/**
 * Built once at top-level initialization, so recomposition only chooses between the two pairs and
 * never rebuilds key arrays.
 */
val defaultKeys = buildKeyLayouts(false)
val enKeys = buildKeyLayouts(true)

@SuppressLint("RememberReturnType")
@Composable
fun YBoardNum26Landscape() {
    val layoutMode by currentTheme().useSelector { it.layoutMode }
    val vm = LocalVm.current
    // When ascii is true, the English halves are used; otherwise the Chinese halves are used.
    val isEn by vm.useSelector {
        val props = it.resolveKeyboardProps
        props.ascii
    }
    // The pair's first element is the left half and its second is the right half, matching the
    // order buildKeyLayouts returns.
    val (leftKeys, rightKeys) = if (isEn) enKeys else defaultKeys
    // The container narrows the board config to num26BoardConfig; the config and metaState it
    // passes in are handed to every drawn key.
    YKeyboardContainer(
        keyboardConfigMapper = { boardConfig -> boardConfig?.num26BoardConfig },
        innerPadding = PaddingValues(
            horizontal = scaleDp(getPaddingDp(layoutMode))
        ),
    ) { config, metaState ->
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both columns have weight 1f, so the halves get equal width even though the left has
            // 19 keys and the right 18.
            Column(
                modifier = Modifier.weight(1f, true).fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each row has weight 1f, so the four rows share the column height equally.
                leftKeys.forEach { row ->
                    Row(
                        modifier = Modifier.fillMaxWidth(1f).weight(1f, true),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Padding is counted as extra weight, so a key with weight 1f and
                        // paddingRight 0.5f takes 1.5 shares of its row, with the empty part drawn
                        // by the key view.
                        row.forEach { key ->
                            drawKeyView(
                                key,
                                modifier = Modifier.weight(
                                    key.fixedStyle.weight + key.fixedStyle.paddingLeft + key.fixedStyle.paddingRight,
                                    true
                                ),
                                metaState,
                                config,
                            )
                        }
                    }
                }
            }

            // Separates the halves; its height follows the theme's layout mode through
            // getExtraHeight.
            Spacer(modifier = Modifier.fillMaxHeight().height(getExtraHeight(layoutMode)))

            Column(
                modifier = Modifier.weight(1f, true).fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Mirrors the left column, including the padding-aware key weights, so both halves
                // size keys by the same rule.
                rightKeys.forEach { row ->
                    Row(
                        modifier = Modifier.fillMaxWidth(1f).weight(1f, true),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        row.forEach { key ->
                            drawKeyView(
                                key,
                                modifier = Modifier.weight(
                                    key.fixedStyle.weight + key.fixedStyle.paddingLeft + key.fixedStyle.paddingRight,
                                    true
                                ),
                                metaState,
                                config,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Indexes the base layout as keys[row][column], reading up to column 9 of row 0, column 8 of row
 * 1, column 7 of row 2 and column 4 of row 3. A base layout with fewer columns throws during
 * top-level initialization.
 */
fun buildKeyLayouts(en: Boolean): Pair<Array<Array<YBoardKey>>, Array<Array<YBoardKey>>> {
    val keys = if (en) englishKeyboard else chineseKeyboard

    // The fifth key of the second and third rows appears on both halves, tagged _LEFT / _RIGHT
    val leftKeys = arrayOf(
        arrayOf(
            keys[0][0], keys[0][1], keys[0][2], keys[0][3],
            keys[0][4].withLayout(paddingRight = 0.5f),
        ),
        arrayOf(
            keys[1][0].withLayout(paddingLeft = 0.5f), keys[1][1], keys[1][2], keys[1][3],
            keys[1][4].withLabel("${keys[1][4].fixedStyle.keyIndex}_LEFT"),
        ),
        arrayOf(
            keys[2][0], keys[2][1], keys[2][2], keys[2][3],
            keys[2][4].withLabel("${keys[2][4].fixedStyle.keyIndex}_LEFT"),
        ),
        arrayOf(
            backKey.withLayout(weight = 1.5f),
            toNum9Key,
            keys[3][2],
            spaceVoiceKeyLeft,
        )
    )

    // Padding on keys[1][8] here matches the paddingLeft on keys[1][0] in the left half, so the
    // middle row is inset on both outer edges.
    val rightKeys = arrayOf(
        arrayOf(
            keys[0][5], keys[0][6], keys[0][7], keys[0][8], keys[0][9],
        ),
        arrayOf(
            keys[1][4].withLabel("${keys[1][4].fixedStyle.keyIndex}_RIGHT"), keys[1][5],
            keys[1][6], keys[1][7], keys[1][8].withLayout(paddingRight = 0.5f)
        ),
        arrayOf(
            keys[2][4].withLabel("${keys[2][4].fixedStyle.keyIndex}_RIGHT"), keys[2][5],
            keys[2][6], keys[2][7], backspaceKey
        ),
        arrayOf(
            spaceVoiceKeyRight, keys[3][4], enterKey.withLayout(weight = 2.5f),
        ),
    )
    // Returns the left half as first and the right half as second.
    return leftKeys to rightKeys
}
