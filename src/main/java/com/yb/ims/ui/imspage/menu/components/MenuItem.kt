/*
 * Describes one settings menu entry: its icons, a label computed on each read, a composable active
 * check and an action. The active check and the action both run against YBoardViewModel.
 */
package com.yb.ims.ui.imspage.menu.components

import androidx.compose.runtime.Composable
import com.yb.ims.core.YBoardViewModel
import com.yb.ims.ui.imspage.toolbar.ToolItem

data class MenuItem(
    val icon: Int,
    val iconActive: Int? = null,
    val text: () -> String,
    val isActive: @Composable (YBoardViewModel.() -> Boolean) = { false },
    val disableTint:Boolean = false,
    var visible:Boolean = true,

    val spm: String = "",
    val action: YBoardViewModel.() -> Unit = {},
) {

    // Wraps the fixed string in a new lambda on each call. As a result, two items built from equal
    // arguments are not equal under the data-class equals.
    internal constructor(
        icon: Int,
        text: String,
        isActive: @Composable (YBoardViewModel.() -> Boolean)=  { false },
        spm: String = "",
        action: YBoardViewModel.() -> Unit = {},
    ): this(icon, null, {text},isActive, false, true, spm, action)


    // Copies every field from the ToolItem except visibility, which starts as true.
    constructor(
        item: ToolItem,
    ): this(item.icon, item.iconActive, item.text,
        item.isActive, item.disableTint, true, item.spm, item.action)

}
