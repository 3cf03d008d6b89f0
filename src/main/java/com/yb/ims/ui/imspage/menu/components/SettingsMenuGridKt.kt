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
    PaginatedGrid(items = menuItems, modifier = modifier, dprWidth = dprWidth) { item, mod, dpr ->
        when(type) {
            MenuItemComponentType.FIRST -> drawSettingsMenuItem(item, mod)
            MenuItemComponentType.SECOND -> drawSettingsMenuItemSecond(item, mod)
            MenuItemComponentType.TOOLBAR -> drawSettingsMenuItemToolbar(item, mod)
            else -> {}
        }
    }
}
