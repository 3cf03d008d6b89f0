/*
 * Holds a composable lambda that draws the zh26Keys rows as equal-height Rows. Each key becomes
 * one drawKeyView call, weighted by its padding plus its width. A second lambda renders
 * YBoardZH26Portrait as a preview.
 */
package com.yb.ims.ui.keyboard.boards

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.yb.ims.theme.skin.YKeyboardModeConfig
import com.yb.ims.ui.keyboard.boards.keyview.drawKeyView

object ComposableSingletonsYBoardZH26Kt {
    val zh26Board: @Composable (YKeyboardModeConfig?, State<Int>) -> Unit = { config, metaState ->
        Column {
            for (keys in zh26Keys) {
                // Unlike the EN26 board, keys sit directly in this Row, and the Column has no
                // background or size modifier.
                Row(modifier = Modifier.fillMaxSize().weight(1f)) {
                    for (key in keys) {
                        val style = key.fixedStyle
                        drawKeyView(
                            key,
                            Modifier.weight(style.paddingLeft + style.weight + style.paddingRight),
                            metaState,
                            config
                        )
                    }
                }
            }
        }
    }

    val zh26Preview: @Composable () -> Unit = {
        YBoardZH26Portrait()
    }
}
