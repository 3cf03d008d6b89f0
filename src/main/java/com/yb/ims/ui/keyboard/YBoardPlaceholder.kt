/*
 * Fills the keyboard-sized area with the theme's "bg" colour and centres a fixed status text.
 * YBoardKeyboard shows it when a language keyboard matches none of its sub-mode branches.
 */
package com.yb.ims.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.modifier.keyboardSize

/**
 * Takes no parameters, so the IDE preview can render this public composable directly.
 */
@Preview
@Composable
fun YBoardPlaceholder() {
  // 没有匹配的键盘时显示的占位提示
  Box(
    modifier = Modifier
      .background(YTheme.getColor("bg"), shape = RectangleShape)
      .keyboardSize()
  ) {
    Text(
      modifier = Modifier
        .align(Alignment.Center),
      text = "引擎部署中……",
    );
  }
}
