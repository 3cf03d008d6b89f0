/*
 * Keeps one composable lambda that renders a MenuItem through SettingsMenuItemSecond with the
 * caller's Modifier; its trailing Int argument is not used.
 */
package com.yb.ims.ui.imspage.menu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.yb.ims.ui.imspage.menu.components.MenuItem
import com.yb.ims.ui.imspage.menu.components.SettingsMenuItemSecond

/**
 * As an object, every caller shares this one lambda instance.
 */
internal object YBoardKbdSelectionKt {
    // Shared composable lambda that draws one keyboard selection menu entry.
    val lambda = composableLambdaInstance(
        -1078238332,
        false
    ) @Composable { it: MenuItem, m: Modifier, _: Int ->
        SettingsMenuItemSecond(it, m)
    }
}
