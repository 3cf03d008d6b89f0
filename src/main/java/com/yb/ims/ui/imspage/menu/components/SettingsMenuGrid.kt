/*
 * Shows menu items in a PaginatedGrid and draws each cell with the tile composable chosen by type.
 * dprWidth, 82 unless given, is passed to PaginatedGrid unchanged.
 */
package com.yb.ims.ui.imspage.menu.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yb.ims.ui.imspage.toolbar.PaginatedGrid

@Composable
fun SettingsMenuGrid(
    menuItems: List<MenuItem>,
    modifier: Modifier = Modifier,
    type: MenuItemComponentType = MenuItemComponentType.FIRST,
    dprWidth: Int = 82,
) {
    // type is fixed for the call, so every cell in one grid uses the same tile composable.
    PaginatedGrid(data = menuItems, modifier = modifier, dprWidth = dprWidth) { item, mod, dpr ->
        when(type) {
            MenuItemComponentType.FIRST -> SettingsMenuItem(item, mod)
            MenuItemComponentType.SECOND -> SettingsMenuItemSecond(item, mod)
            MenuItemComponentType.TOOLBAR -> SettingsMenuItemToolbar(item, mod)
            else -> {}
        }
    }
}
