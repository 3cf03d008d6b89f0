/*
 * Holds a composable lambda that chooses between englishKeyboard and chineseKeyboard using the
 * view model's resolveKeyboardProps.ascii flag. It then draws the chosen rows as equal-height
 * Rows, with one drawKeyView call per key.
 */
package com.yb.ims.ui.keyboard.boards

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.yb.ims.theme.skin.YKeyboardModeConfig
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.keyboard.boards.keyview.drawKeyView

object ComposableSingletonsYBoardNum26Kt {
    val num26Board: @Composable (YKeyboardModeConfig?, State<Int>) -> Unit = { config, metaState ->
        Column {
            // The selector reads only the ascii flag, and its value decides which of the two row
            // lists below is drawn.
            val isEn = LocalVm.current.useSelector { it.resolveKeyboardProps.ascii }.value
            // The English layout is shown while the input is in English mode
            val rows = if (isEn) englishKeyboard else chineseKeyboard
            for (keys in rows) {
                Row(modifier = Modifier.fillMaxSize().weight(1f)) {
                    for (key in keys) {
                        // A key with padding 0.5, width 1 and padding 0.5 gets weight 2, so it is
                        // twice as wide as a key with 0, 1 and 0.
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
}
