/*
 * Builds the keyboard's menu page as a Compose screen: a bar at the top and a grid of menu items
 * under it. Some items are taken from the toolbar items by their title, and others are built here
 * with an icon, a label, an action and an spm tag. Items are kept in the order they are listed,
 * minus any that are not visible. Actions and the back button move the page by copying state with
 * a new imsPage, or open a MainActivity route.
 */
@file:JvmName("YBoardMenuPage")
package com.yb.ims.ui.imspage.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import com.blankj.utilcode.util.ActivityUtils
import com.yb.ims.R
import com.yb.ims.components.YBoardCustomBar
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.imspage.menu.components.MenuItem
import com.yb.ims.ui.imspage.menu.components.SettingsMenuGrid
import com.yb.ims.ui.imspage.toolbar.ToolItem
import com.yb.ims.util.compose.modifiers.PaddingFilter
import com.yb.ims.util.compose.modifiers.insetsPadding
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.navigation.NavigationItem

@Composable
fun YBoardMenu() {
    // The view model from the composition local; it is used here only for the back button's state
    // update.
    val vm = LocalVm.current
    // Each lookup below uses !!, so a title missing from this map throws during composition rather
    // than being skipped.
    val keyToMenuItem = ToolItem.itemsByTitle
    // Only items flagged as visible end up in the grid
    val screenItems = listOf(
        MenuItem(keyToMenuItem["神配图"]!!),
        MenuItem(keyToMenuItem["定制表情"]!!),
        MenuItem(keyToMenuItem["Emoji"]!!),
        MenuItem(keyToMenuItem["键盘选择"]!!),
        MenuItem(keyToMenuItem["颜文字"]!!),
        MenuItem(keyToMenuItem["灯牌"]!!),
        MenuItem(keyToMenuItem["皮肤"]!!),
        MenuItem(keyToMenuItem["角色切换"]!!),
        MenuItem(keyToMenuItem["AI问答"]!!),
        MenuItem(keyToMenuItem["AI帮回"]!!).also {
            // This forces the item through the visibility filter, whatever flag it had before.
            it.visible = true
        },
        MenuItem(keyToMenuItem["翻译"]!!),

        MenuItem(
            icon = R.drawable.ic_menu_app,
            text = stringResource(R.string.goto_app),
            action = {
                ActivityUtils.startActivity(MainActivity.createIntentFromApp(MainActivity.defaultTemplate.route))
            },
            spm = "go_app"
        ),

        MenuItem(
            icon = R.drawable.ic_menu_toolbardiy,
            text = stringResource(R.string.toolbar_diy),
            action = {
                update { it.copy(imsPage = YBoardImsPage.ToolbarDiy) }
            },
            spm = "toolbar_diy",
        ),

        MenuItem(
            icon = R.drawable.ic_menu_feedback,
            text = "问题反馈",
            action = {
                ActivityUtils.startActivity(MainActivity.createIntentFromApp(NavigationItem.Feedback.route))
            },
            spm = "feedback"
        ),

        MenuItem(
            icon = R.drawable.ic_menu_touch_setting,
            text = "触感设置",
            action = {
                ActivityUtils.startActivity(MainActivity.createIntentFromApp(NavigationItem.SettingTouch.route))
            },
            spm = "touch_setting"
        ),

        MenuItem(
            icon = R.drawable.ic_iconpark_toolkit_24,
            text = "Debug",
            action = {
                update { it.copy(imsPage = YBoardImsPage.Debug) }
            },
            spm = "debug"
        )
    ).filter { it.visible }

    // Modifiers apply in order: first a solid bg fill, then keyboardBackground, then a vertical
    // gradient from bgAddition at the top to bg at the bottom. Padding comes last, so the
    // backgrounds also cover the bottom inset area that it reserves.
    Column(
        Modifier
            .background(YTheme.getColor("bg"), RectangleShape)
            .keyboardBackground()
            .background(Brush.verticalGradient(
                0F to YTheme.getColor("bgAddition"),
                1F to YTheme.getColor("bg")
            ))
            .insetsPadding(paddingValues = defaultPadding, filter = PaddingFilter.bottomOnly),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Going back sets imsPage to Keyboard on the view model, and the trailing content lambda
        // is empty.
        YBoardCustomBar(
            onBack = {
                vm.update { it.copy(imsPage = YBoardImsPage.Keyboard) }
            }
        ) {
        }
        // weight(1f, true) lets the grid fill the Column's height left below the bar.
        SettingsMenuGrid(
            menuItems = screenItems,
            modifier = Modifier
                .fillMaxSize()
                .weight(1f, true)
        )
    }
}
