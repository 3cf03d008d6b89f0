/*
 * Builds the keyboard screen as a top-aligned, centered column with YBoardZH26Portrait above a 200
 * dp high grid of shortcut menu items.
 */
package com.yb.ims.ui.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import com.yb.ims.theme.YTheme
import com.yb.ims.ui.imspage.menu.components.MenuItem
import com.yb.ims.ui.imspage.menu.components.SettingsMenuGrid
import com.yb.ims.ui.imspage.toolbar.ToolItem
import com.yb.ims.ui.keyboard.boards.YBoardZH26Portrait

/**
 * Held as a composable lambda value, so callers invoke it like a function inside their own
 * composition.
 */
val YBoardKeyboardKt: @Composable () -> Unit = {
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    YBoardZH26Portrait()
    // Each item is looked up by its title in ToolItem.itemsByTitle. The !! makes composition throw
    // a NullPointerException if any of these seven titles is absent. The grid fills the full width
    // on a background taken from the theme colour "bg".
    SettingsMenuGrid(
      menuItems = listOf(
        MenuItem(item = ToolItem.itemsByTitle["神配图"]!!),
        MenuItem(item = ToolItem.itemsByTitle["定制表情"]!!),
        MenuItem(item = ToolItem.itemsByTitle["Emoji"]!!),
        MenuItem(item = ToolItem.itemsByTitle["颜文字"]!!),
        MenuItem(item = ToolItem.itemsByTitle["灯牌"]!!),
        MenuItem(item = ToolItem.itemsByTitle["键盘选择"]!!),
        MenuItem(item = ToolItem.itemsByTitle["皮肤"]!!)
      ),
      modifier = Modifier
        .fillMaxWidth(fraction = 1f)
        .background(
          color = YTheme.getColor(key = "bg"),
          shape = RectangleShape
        )
        .height(height = 200.dp)
    )
  }
}
