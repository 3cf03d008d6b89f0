/*
 * Composes a two-entry sample grid in the SECOND component style. It uses MenuItem's internal
 * string constructor, so no ToolItem lookup is needed.
 */
package com.yb.ims.ui.imspage.menu.components

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.yb.ims.R
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp

object ComposableSingletonsSettingsMenuItemKt {

    @JvmField
    val lambda: ComposableLambda = composableLambdaInstance(1396451518, false, @Composable {
        // Both entries share the same icon and label, and both actions do nothing. Only the second
        // has isActive returning true, so the pair shows inactive and active rendering side by
        // side.
        val allSettingsMenuItems= listOf(
            MenuItem(R.drawable.ic_menu_collection,
                "测试",
                spm = "",
                action = {
                }
            ),
            MenuItem(R.drawable.ic_menu_collection,
                "测试",
                isActive = { true },
                spm = "",
                action = {
                }
            ))

        // The surface color at 0.65 alpha lets content behind the grid show through the rounded
        // background.
        SettingsMenuGrid(
            allSettingsMenuItems,
            modifier = Modifier.background(YTheme.getColor("surface").copy(alpha = 0.65f), RoundedCornerShape(12.scaleDp)),
            type = MenuItemComponentType.SECOND)
    })
}
