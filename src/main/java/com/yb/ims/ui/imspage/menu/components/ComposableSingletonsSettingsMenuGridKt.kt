/*
 * Builds a preview grid of seven menu entries. Each entry is looked up by title in
 * ToolItem.itemsByTitle, converted through MenuItem's ToolItem constructor, and rendered by
 * SettingsMenuGrid.
 */
package com.yb.ims.ui.imspage.menu.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.yb.ims.theme.YTheme
import com.yb.ims.ui.imspage.toolbar.ToolItem

object ComposableSingletonsSettingsMenuGridKt {

    @JvmField
    val lambda: ComposableLambda = composableLambdaInstance(965697653, false, @Composable {
        // Each !! throws NullPointerException when a title is absent from itemsByTitle, so
        // composition fails instead of showing a shorter grid.
        val allSettingsMenuItems= arrayOf(
            MenuItem(ToolItem.itemsByTitle["神配图"]!!),
            MenuItem(ToolItem.itemsByTitle["定制表情"]!!),
            MenuItem(ToolItem.itemsByTitle["Emoji"]!!),
            MenuItem(ToolItem.itemsByTitle["颜文字"]!!),
            MenuItem(ToolItem.itemsByTitle["灯牌"]!!),
            MenuItem(ToolItem.itemsByTitle["键盘选择"]!!),
            MenuItem(ToolItem.itemsByTitle["皮肤"]!!))

        // The array is passed as a list view. The background comes after fillMaxSize, so the theme
        // color fills the whole area.
        SettingsMenuGrid(
            allSettingsMenuItems.asList(),
            modifier = Modifier.fillMaxSize().background(YTheme.getColor("bg"),RectangleShape).size(200.dp))
    })
}
