/*
 * Draws a list of keys as one horizontal row inside a column, passing each to drawKeyView with the
 * shared meta state and the optional mode config.
 */
package com.yb.ims.ui.keyboard.boards.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.yb.ims.theme.skin.YKeyboardModeConfig
import com.yb.ims.ui.keyboard.YBoardKey
import com.yb.ims.ui.keyboard.boards.keyview.drawKeyView

/**
 * 键盘的一行：每个键按 weight + 左右留白占宽，行高平分键盘高度（同横屏键盘的行）
 */
@Composable
fun ColumnScope.YKeyboardRow(keys: List<YBoardKey>, metaState: State<Int>, config: YKeyboardModeConfig?) {
    // Sibling rows in one column each take weight 1f, so four rows get a quarter of its height
    // each.
    Row(
        modifier = Modifier.fillMaxWidth(1f).weight(1f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Weights 1.0, 1.0 and 1.5 with no padding sum to 3.5, giving widths of 2/7, 2/7 and 3/7.
        keys.forEach { key ->
            drawKeyView(
                key = key,
                modifier = Modifier.weight(key.fixedStyle.weight + key.fixedStyle.paddingLeft + key.fixedStyle.paddingRight),
                metaState = metaState,
                keyboardModeConfig = config
            )
        }
    }
}
