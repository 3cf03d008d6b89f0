/*
 * Holds a composable lambda that draws the en26Keys rows as a keyboard. It uses a Column with the
 * theme's "bg" color, sized by keyboardSize. Each key row becomes an equal-height Row, and each
 * key becomes one drawKeyView call. The same config and metaState are passed unchanged to every
 * key.
 */
package com.yb.ims.ui.keyboard.boards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.modifier.keyboardSize
import com.yb.ims.theme.skin.YKeyboardModeConfig
import com.yb.ims.ui.keyboard.boards.keyview.drawKeyView

object ComposableSingletonsYBoardEN26Kt {
    val en26Board: @Composable (YKeyboardModeConfig?, State<Int>) -> Unit = { config, metaState ->
        Column(modifier = Modifier.background(YTheme.color("bg"), RectangleShape).keyboardSize()) {
            for (keys in en26Keys) {
                // Every row has weight 1f in the Column, so the height is split evenly: with four
                // rows, each gets a quarter.
                Row(modifier = Modifier.fillMaxSize().weight(1f)) {
                    // Key weights are measured against the other keys in this inner Row, not
                    // against the outer Row that fills the space.
                    Row {
                        for (key in keys) {
                            // A key's weight spans its margins and its own width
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
}
