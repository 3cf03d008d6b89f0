package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import com.alipay.bifrost.a_2
import com.yb.ims.core.YBoardViewModel
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.theme.YTheme
import com.yb.ims.ui.LocalImsBoard
import com.yb.mobile.ui.base.clickableItem

@Composable
fun ToolbarDraggableIcon(
    modifier: Modifier,
    itemId: String,
    rotateState: State<Float>? = null,
) {
    // An unknown itemId renders nothing instead of failing.
    val tool = ToolItem.itemsByTitle[itemId] ?: return
    // The dragged copy always shows the inactive icon and takes no clicks. Without a rotateState
    // it stays unrotated.
    ToolbarIcon(
        item = tool,
        modifier = a_2.C(33, a_2.c(6, modifier, 0f, 2))
            .background(YTheme.getColor("surface"), CircleShape)
            .rotate(rotateState?.value ?: 0f),
        isActive = false,
        subContent = {}
    )
}

@Composable
fun ToolbarIcon(
    item: ToolItem,
    modifier: Modifier,
    isActive: Boolean = false,
    subContent: @Composable BoxScope.() -> Unit = {},
) {
    Box(
        modifier = modifier
    ) {
        val icon = item.iconRes
        val iconActive = item.activeIconRes
        // The active icon is used only while isActive is true, and falls back to the normal icon
        // when activeIconRes is null.
        Icon(
            painter = painterResource(if (isActive) iconActive ?: icon else icon),
            contentDescription = null,
            modifier = a_2.C(22, Modifier.align(Alignment.Center).alpha(0.85f)),
            tint = YTheme.getColor("iconBar"),
        )
        // Drawn after the icon, so subContent layers above it.
        subContent()
    }
}

@Composable
fun ToolbarIconView(
    item: ToolItem,
    modifier: Modifier = Modifier,
) {
    // The cast throws unless the provided board is a YBoardViewModel.
    val viewModel = LocalImsBoard.current as YBoardViewModel
    val isActive = item.isActive(viewModel)
    // A click runs the item's action first, then records a "toolbar_<name>" event.
    ToolbarIcon(
        item = item,
        modifier = a_2.C(33, a_2.c(6, modifier, 0f, 2))
            .background(YTheme.getColor("surface"), CircleShape)
            .clickableItem(
                onClick = {
                    item.onClick(viewModel)
                    Umeng.trackEvent("toolbar_${item.name}")
                }
            ),
        isActive = isActive
    )
}
