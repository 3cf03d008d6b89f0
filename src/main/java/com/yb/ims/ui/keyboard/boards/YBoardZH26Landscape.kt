/*
 * Lays out the Chinese 26-key board for landscape as two side-by-side halves. Two top-level arrays
 * split each row of zh26Keys between a left and a right half and add bottom rows of their own. The
 * composable draws each array in an equal-width column whose rows share the height equally. Every
 * key goes through drawKeyView with the board config and meta state that YKeyboardContainer
 * supplies, while the theme's layoutMode sets the side padding and spacer height.
 */
package com.yb.ims.ui.keyboard.boards

import android.view.KeyEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.getExtraHeight
import com.yb.ims.theme.helper.getPaddingDp
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.ui.keyboard.YBoardKey
import com.yb.ims.ui.keyboard.boards.components.YKeyboardContainer
import com.yb.ims.ui.keyboard.boards.constrants.enterKey
import com.yb.ims.ui.keyboard.boards.constrants.spaceVoiceKeyLeft
import com.yb.ims.ui.keyboard.boards.constrants.spaceVoiceKeyRight
import com.yb.ims.ui.keyboard.boards.constrants.toEnKey
import com.yb.ims.ui.keyboard.boards.constrants.toNumKey
import com.yb.ims.ui.keyboard.boards.constrants.toSymbolKey
import com.yb.ims.ui.keyboard.boards.keyview.drawKeyView

/**
 * Left half takes indices 0 to 4 of each letter row. Index 4 of rows 1 and 2 is also used by the
 * right half, relabelled here with a _LEFT label so the two copies stay distinct. Half-key padding
 * on row 0's last key and row 1's first key offsets those rows.
 */
val landscapeKeysLeft = arrayOf(
	arrayOf(
		zh26Keys[0][0],
		zh26Keys[0][1],
		zh26Keys[0][2],
		zh26Keys[0][3],
		zh26Keys[0][4].withLayout(paddingRight = 0.5f)
	),
	arrayOf(
		zh26Keys[1][0].withLayout(paddingLeft = 0.5f),
		zh26Keys[1][1],
		zh26Keys[1][2],
		zh26Keys[1][3],
		zh26Keys[1][4].withLabel("KEYCODE_G_LEFT")
	),
	arrayOf(
		zh26Keys[2][0],
		zh26Keys[2][1],
		zh26Keys[2][2],
		zh26Keys[2][3],
		zh26Keys[2][4].withLabel("KEYCODE_V_LEFT")
	),
	arrayOf(
		toSymbolKey.withLayout(weight = 1.5f),
		toNumKey,
		YBoardKey(KeyEvent.KEYCODE_COMMA, { "，" }, img = "."),
		spaceVoiceKeyLeft,
	),
)

/**
 * Right half takes indices 5 to 9 of row 0 but 4 to 8 of rows 1 and 2, so its rows start with the
 * _RIGHT copies. Its bottom row opens with the right part of the space key, which meets the left
 * half's space key at the inner edge.
 */
val landscapeKeysRight = arrayOf(
	arrayOf(
		zh26Keys[0][5].withLayout(paddingLeft = 0.5f),
		zh26Keys[0][6],
		zh26Keys[0][7],
		zh26Keys[0][8],
		zh26Keys[0][9]
	),
	arrayOf(
		zh26Keys[1][4].withLabel("KEYCODE_G_RIGHT"),
		zh26Keys[1][5],
		zh26Keys[1][6],
		zh26Keys[1][7],
		zh26Keys[1][8].withLayout(paddingRight = 0.5f),
	),
	arrayOf(
		zh26Keys[2][4].withLabel("KEYCODE_V_RIGHT"),
		zh26Keys[2][5],
		zh26Keys[2][6],
		zh26Keys[2][7],
		zh26Keys[2][8]
	),
	arrayOf(
		spaceVoiceKeyRight,
		YBoardKey(KeyEvent.KEYCODE_PERIOD, { "。" }),
		toEnKey,
		enterKey.withLayout(weight = 1.5f)
	),
)

//横屏中文26键键盘，左右两半分列布局
@Composable
fun YBoardZH26Landscape() {
	// layoutMode feeds both the horizontal padding and the spacer height, so a theme change to it
	// resizes both.
	val layoutMode by currentTheme().useSelector { it.layoutMode }
	YKeyboardContainer({ it?.zh26BoardConfig }, PaddingValues(horizontal = scaleDp(getPaddingDp(layoutMode)))) { innerKeyboardConfig, metaState ->
		Row(
			modifier = Modifier,
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.Top
		) {
			// weight(1f) on each column gives the two halves equal width, whatever keys their rows
			// hold.
			Column(
				modifier = Modifier.weight(1f).fillMaxSize(),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				landscapeKeysLeft.forEach { row ->
					Row(
						modifier = Modifier.fillMaxWidth(1f).weight(1f),
						horizontalArrangement = Arrangement.Start,
						verticalAlignment = Alignment.Top
					) {
						row.forEach { key ->
							drawKeyView(
								key = key,
								modifier = Modifier.weight(key.fixedStyle.weight + key.fixedStyle.paddingLeft + key.fixedStyle.paddingRight),
								metaState = metaState,
								keyboardModeConfig = innerKeyboardConfig
							)
						}
					}
				}
			}
			Spacer(modifier = Modifier.height(getExtraHeight(layoutMode)))
			Column(
				modifier = Modifier.weight(1f).fillMaxSize(),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				// The right half is drawn exactly as the left, with each row given an equal share
				// of the column height.
				landscapeKeysRight.forEach { row ->
					Row(
						modifier = Modifier.fillMaxWidth(1f).weight(1f),
						horizontalArrangement = Arrangement.Start,
						verticalAlignment = Alignment.Top
					) {
						row.forEach { key ->
							drawKeyView(
								key = key,
								modifier = Modifier.weight(key.fixedStyle.weight + key.fixedStyle.paddingLeft + key.fixedStyle.paddingRight),
								metaState = metaState,
								keyboardModeConfig = innerKeyboardConfig
							)
						}
					}
				}
			}
		}
	}
}
