/*
 * Renders one toggleable cell of the toolbar customization grid. It looks up a ToolItem by id,
 * reads the toolbar config from the shared view model, and on press writes a new config back
 * through vm.update. The selection state drives the circle background, the icon choice, the tint
 * and the label color. One id flips keyboardCloseEnabled instead of editing the toolbarItems list.
 */
package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

import com.yb.ims.components.RIcon
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.modifier.pressEffect
import com.yb.ims.theme.skin.pink.pinkSkinConfig
import com.yb.ims.ui.LocalVm

@Composable
fun ToolbarGridItemView(
    itemId: String,
    modifier: Modifier = Modifier
) {
    // An id missing from itemsByTitle renders nothing, because the composable returns before it
    // reads any view-model state.
    val toolItem = ToolItem.itemsByTitle[itemId] ?: return
    val vm = LocalVm.current
    val toolbarConfig = vm.useSelector { it.toolbarConfig }
    val toolbarItems = vm.useSelector { it.toolbarConfig.toolbarItems }
    // The keyboard-close item toggles a flag instead of toolbar membership
    val isToggle = itemId == "收起键盘"
    // This is recomputed on every recomposition from the two selector values, and
    // rememberUpdatedState lets the press lambda read the value from the latest composition.
    val isSelected = rememberUpdatedState(
        if (isToggle) toolbarConfig.value.keyboardCloseEnabled
        else toolbarItems.value.contains(itemId)
    )
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        modifier = modifier
            .fillMaxSize()
            .pressEffect {
                // Both branches return a copied AppState with a copied toolbarConfig rather than
                // mutating it, so the update replaces the whole config object.
                vm.update {
                    val toolbarConfig = it.toolbarConfig
                    if (isToggle) {
                        it.copy(
                            toolbarConfig = toolbarConfig.copy(
                                keyboardCloseEnabled = !toolbarConfig.keyboardCloseEnabled
                            )
                        )
                    } else {
                        // Membership is keyed by the item's id (its key in itemsByTitle), which the
                        // toolbar draws by; the AI item's shown text changes with the scene.
                        val toolbarItems = toolbarItems.value.toMutableList()
                        // Only the first matching entry is removed, and a newly selected id is
                        // appended, so it becomes the last item in toolbar order.
                        if (isSelected.value) {
                            toolbarItems.remove(itemId)
                        } else {
                            toolbarItems += itemId
                        }
                        it.copy(
                            toolbarConfig = toolbarConfig.copy(
                                toolbarItems = toolbarItems.toList()
                            )
                        )
                    }
                }
            }
            .padding(vertical = 8.scaleDp())
    ) {
        // The 44-unit circle is tinted with primary at 20% alpha when selected, which marks
        // membership without changing the cell's size.
        Box(
            modifier = Modifier
                .padding(bottom = 9.scaleDp())
                .background(
                    color = if (isSelected.value) YTheme.color("primary").copy(alpha = 0.2f)
                    else YTheme.color("bgToolbarGridItem"),
                    shape = CircleShape
                )
                .size(44.scaleDp()),
            contentAlignment = Alignment.Center,
        ) {
            // A selected item falls back to its normal icon when it defines no active variant.
            val icon = if (isSelected.value) (toolItem.iconActive ?: toolItem.icon) else toolItem.icon
            // With disableTint the icon keeps its own colors through Color.Unspecified. Otherwise
            // the tint follows the selection.
            RIcon(icon,
                toolItem.text(),
                modifier = Modifier.size(24.scaleDp()),
                tint = if (toolItem.disableTint) Color.Unspecified
                else if (isSelected.value) YTheme.color("iconSelected")
                else YTheme.color("iconLight")
            )
        }
        // The label uses the same text() as the icon's description, so both change together.
        Text(
            text = toolItem.text(), style = TextStyle(
                color = if (isSelected.value) YTheme.color("textMenuSelected")
                else YTheme.color("textLight"),
                fontSize = 11.scaleSp()
            )
        )
    }
}

/**
 * Previews a single grid item under the pink skin config.
 */
@Composable
fun ToolbarGridItemViewPreview() = YPreview(false, pinkSkinConfig) {
    ToolbarGridItemView("表情")
}
