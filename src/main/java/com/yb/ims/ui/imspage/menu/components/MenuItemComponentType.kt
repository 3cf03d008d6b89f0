package com.yb.ims.ui.imspage.menu.components

/** Which tile SettingsMenuGrid draws: SettingsMenuItem, SettingsMenuItemSecond or SettingsMenuItemToolbar. */
enum class MenuItemComponentType {
    FIRST,
    SECOND,
    TOOLBAR,
}
