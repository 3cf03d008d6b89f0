/*
 * Builds the toolbar editing page. A header bar hosts the live ReorderableToolbar in its custom
 * icon area, and below it is a paged grid of every tool title in ToolItem.itemsByTitle. Opening
 * the page stores true under Guide06.toolbarDiyVisitedKey in MainPreference. The check button only
 * returns the board to the keyboard page.
 */
package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.R
import com.yb.ims.components.YBoardCustomBar
import com.yb.ims.framework.MainPreference
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.ui.LocalVm
import com.yb.ims.util.compose.modifiers.PaddingFilter
import com.yb.ims.util.compose.modifiers.insetsPadding
import com.yb.mobile.biz.guide.Guide06
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage

/**
 * Header content: the edit row filling the bar's custom icon area.
 */
val fillToolbarLambda: @Composable () -> Unit = {
    ReorderableToolbar(Modifier.fillMaxSize())
}

/**
 * Grid cell renderer: it ignores the modifier and index the grid passes and draws
 * ToolbarGridItemView for the title.
 */
val toolbarGridItemLambda: @Composable (String, Modifier, Int) -> Unit =
    { item, _, _ ->
        ToolbarGridItemView(item)
    }

@Preview
@Composable
fun ToolbarDiy() {
    // Keyed on Unit, so the visited flag is written once each time the page enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        MainPreference.kv.encode(Guide06.toolbarDiyVisitedKey, true)
    }
    val model = LocalVm.current
    val surfaceColor = YTheme.getColor("surfaceLight")
    val whiteColor = YTheme.getColor("textOnPrimary")
    val primaryColor = YTheme.getColor("primary")
    // The background runs from bgAddition at the top to bg at the bottom, over the keyboard
    // background.
    Box(
        modifier = Modifier
            .keyboardBackground()
            .background(
                Brush.verticalGradient(
                    0f to YTheme.getColor("bgAddition"),
                    1f to YTheme.getColor("bg"),
                )
            ),
        contentAlignment = Alignment.TopCenter,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .insetsPadding(paddingValues = defaultPadding, filter = PaddingFilter.bottomOnly),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The back action shows a check icon and only sets imsPage to Keyboard;
            // ReorderableToolbar's effect has already persisted each toolbar change.
            YBoardCustomBar(
                onBack = {
                    model.update {
                        it.copy(imsPage = YBoardImsPage.Keyboard)
                    }
                },
                leftIconResId = R.drawable.ic_check,
                leftIconSize = 12,
                leftIconBackground = primaryColor,
                leftIconTint = whiteColor,
                customIcons = { fillToolbarLambda() }
            )

            // 核心的分页网格组件
            PaginatedGrid(
                data = ToolItem.itemsByTitle.keys.toList(),
                modifier = Modifier
                    .padding(
                        horizontal = 18.scaleDp(),
                        vertical = 12.scaleDp(),
                    )
                    .background(surfaceColor, RoundedCornerShape(12.scaleDp())),
                dprWidth = 82,
                render = toolbarGridItemLambda,
            )
        }
    }
}
