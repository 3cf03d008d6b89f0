/*
 * Renders a MenuItem as a tappable tile with an icon above an 11sp label, in three visual
 * variants. Each variant reads the view model from LocalVm, asks item.isActive(vm) once, and uses
 * that answer for the icon choice, tint, label color and selection marker. Tapping any tile runs
 * item.action(vm) with that same view model. Only the first variant also records an event. The
 * first two variants mark an active tile with a badge in the top-end corner, while the toolbar
 * variant marks it with a tinted circle behind the icon.
 */
package com.yb.ims.ui.imspage.menu.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview

import com.alipay.bifrost.a_2
import com.yb.ims.R
import com.yb.ims.components.RIcon
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.modifier.pressEffect
import com.yb.ims.ui.LocalVm

@Composable
fun SettingsMenuItem(item: MenuItem, modifier: Modifier = Modifier) {
    // The same view model is passed to both isActive and action, so the tile reads and changes
    // state through one instance.
    val vm = LocalVm.current

    // Computed once per composition and shared by every styling branch below, so icon, tint, text
    // and badge always agree on the active state.
    val isActive = item.isActive(vm)

    Box(
        a_2.d(12,
            a_2.b(70,
                a_2.x(9, modifier.fillMaxSize()).pressEffect
                {
                    // The action runs first, then an event named "menu_" plus item.spm is tracked;
                    // for example, an spm of "night" gives "menu_night".
                    item.action(vm)
                    Umeng.trackEvent("menu_${item.spm}")
                }

            ), YTheme.getColor("surface")),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(scaleDp(4)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = a_2.C(28, Modifier.padding(bottom = scaleDp(4))),
                contentAlignment = Alignment.Center
            ) {


                // An active item without an iconActive keeps its normal icon but still gets the
                // selected tint below.
                val iconRes = if (isActive && item.iconActive != null) item.iconActive else item.icon
                RIcon(
                    iconRes,
                    item.text(),
                    modifier = Modifier.size(scaleDp(24)),
                    tint = when {
                        // disableTint is checked first, so it overrides the active state and
                        // passes Color.Unspecified instead of a theme color, even when the item is
                        // selected.
                        item.disableTint -> Color.Unspecified
                        isActive -> YTheme.getColor("iconSelected")
                        else -> YTheme.getColor("icon")
                    }
                )
            }

            Text(
                text = item.text(),
                style = TextStyle(
                    color = if (isActive) YTheme.getColor("textMenuSelected") else YTheme.getColor("text"),
                    fontSize = scaleSp(11)
                ))
        }

        // Declared after the Column inside the same Box, so the badge is drawn over the content
        // and pinned to the top-end corner.
        if (isActive) {
            Icon(
                painter = painterResource(R.drawable.ic_round_selected_transparent),
                contentDescription = "已选择",
                tint = YTheme.getColor("iconSelected"),
                modifier = a_2.C(12, a_2.x(6, Modifier.align(Alignment.TopEnd)))

            )
        }
    }
}


/**
 * Same layout as SettingsMenuItem, except the tile is filled with the surface color only while
 * active (otherwise transparent), and tapping tracks no event.
 */
@Composable
fun SettingsMenuItemSecond(item: MenuItem, modifier: Modifier = Modifier) {
    val vm = LocalVm.current

    val isActive = item.isActive(vm)


    Box(
        a_2.d(12,
            a_2.b(70,
                a_2.x(9, modifier.fillMaxSize()).pressEffect
                {
                    item.action(vm)
                }

            ), if(isActive) YTheme.getColor("surface") else Color.Transparent ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(scaleDp(4)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = a_2.C(28, Modifier.padding(bottom = scaleDp(4))),
                contentAlignment = Alignment.Center
            ) {
                // Falls back to item.icon when the item is active but has no iconActive.
                RIcon(
                    if (isActive && item.iconActive != null) item.iconActive else item.icon
                    ,
                    item.text(),
                    modifier = Modifier
                        .size(scaleDp(24)),
                    tint = when {
                        // disableTint takes priority over isActive, just as in SettingsMenuItem.
                        item.disableTint -> Color.Unspecified
                        isActive -> YTheme.getColor("iconSelected")
                        else -> YTheme.getColor("icon")
                    }
                )
            }

            Text(
                text = item.text(),
                style = TextStyle(
                    color = if (isActive) YTheme.getColor("textMenuSelected") else YTheme.getColor("text"),
                    fontSize = scaleSp(11)
                ))
        }

        // The corner badge is the only selection mark besides the colors, since the background
        // rule differs from the first variant.
        if (isActive) {
            Icon(
                painter = painterResource(R.drawable.ic_round_selected_transparent),
                contentDescription = "已选择",
                tint = YTheme.getColor("iconSelected"),
                modifier = a_2.C(12, a_2.x(6, Modifier.align(Alignment.TopEnd)))

            )
        }
    }
}
/**
 * Toolbar variant with no outer background and no corner badge. The active state is shown by the
 * circle behind the icon, and no event is tracked.
 */
@Composable
fun SettingsMenuItemToolbar(item: MenuItem, modifier: Modifier = Modifier) {
    val vm = LocalVm.current

    val isActive = item.isActive(vm)

    Box(
        (a_2.b(70,
            a_2.x(9, modifier.fillMaxSize()).pressEffect
            {
                item.action(vm)
            }

        )),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(scaleDp(4)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The background is applied after the padding, so the circle excludes the bottom gap
            // between icon and label.
            Box(
                modifier = a_2.C(44,
                    Modifier
                        .padding(bottom = scaleDp(4))
                        .background(
                            if (isActive) YTheme.getColor("primary").copy(alpha = 0.1f) else YTheme.getColor("surface"),
                            shape = CircleShape
                        )),
                contentAlignment = Alignment.Center

            ) {
                val iconRes = if (isActive && item.iconActive != null) item.iconActive else item.icon
                RIcon(
                    iconRes,
                    item.text(),
                    modifier = Modifier
                        .size(scaleDp(24)),
                    tint = when {
                        // disableTint again overrides the active tint.
                        item.disableTint -> Color.Unspecified
                        isActive -> YTheme.getColor("iconSelected")
                        else -> YTheme.getColor("icon")
                    }
                )
            }

            Text(
                text = item.text(),
                style = TextStyle(
                    color = if (isActive) YTheme.getColor("textMenuSelected") else YTheme.getColor("text"),
                    fontSize = scaleSp(11)
                )
            )
        }
    }
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun PreviewToolbarGridItem() {
    // The preview body is empty, so it renders no menu item.
    YPreview(true) {

    }
}
