package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Toolbar filling all available space.
 */
val fillToolbarLambda: @Composable () -> Unit = {
    ReorderableToolbar(Modifier.fillMaxSize())
}

/**
 * Passes only the item string; the modifier and Int are ignored.
 */
val toolbarGridItemLambda: @Composable (String, Modifier, Int) -> Unit =
    { item, _, _ ->
        ToolbarGridItemView(item)
    }
