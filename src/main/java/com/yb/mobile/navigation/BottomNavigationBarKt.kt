/*
 * Draws the app's bottom navigation bar in Compose, shown only while the current route exactly
 * matches one of three main navigation items. The route comes from the navController's back-stack
 * state, so the bar recomposes on every navigation. The screen's width-to-height ratio picks a
 * padded full-width layout for portrait or a fixed 325 dp width otherwise. Each item shows its
 * selected or normal icon and, when tapped while not selected, navigates with navigateMain and
 * records a tracking event.
 */
package com.yb.mobile.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.AppColors
import com.yb.mobile.utils.spm.TrackUtils

@Composable
fun BottomNavigationBar(navController: NavHostController) {
    val navigationItems = listOf(
        NavigationItem.Templates,
        NavigationItem.Square,
        NavigationItem.Mine
    )

    // Reading the back stack as state makes this composable recompose whenever the destination
    // changes, so visibility and selection follow navigation.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    // 当前路由不是主页面时不显示导航栏
    navigationItems.find { it.route == currentRoute } ?: return
    
    // 获取设备方向并检测横屏
    val context = LocalContext.current
    val configuration = context.resources.configuration
    // 根据宽高比例判断屏幕类型，适配各种设备尺寸
    val aspectRatio = (configuration.screenWidthDp.toFloat() / configuration.screenHeightDp).toDouble()
    // Example: 800x400 dp gives 2.0, landscape; 600x700 gives about 0.86, square; 400x800 gives
    // 0.5, portrait. Only portrait changes the layout below.
    var orientationType = when {
        aspectRatio > 1.5 -> "landscape"  // 明显横屏
        aspectRatio > 0.7 -> "square"     // 正方形屏幕
        else -> "portrait"                // 明显竖屏
    }
    
    // 导航菜单栏整行使用渐变背景
    val gradientColors = arrayOf(
        0.0f to Color(0x00171717),          // 起始色 rgba(23, 23, 23, 0)
        0.5f to Color(0x6C111111),          // 中间色 rgba(17, 17, 17, 0.42)
        1.0f to Color(0xFF111111)           // 结束色 rgba(17, 17, 17, 1)
    )
    
    // The 136 dp strip carries the vertical gradient from transparent at the top to opaque at the
    // bottom, with the bar pinned to its top.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(136.dp)
            .background(brush = Brush.verticalGradient(*gradientColors)),
        contentAlignment = Alignment.TopCenter,
    ) {
        // Portrait spans the full width less 40 dp on each side; square and landscape share a
        // fixed 325 dp width. Both keep the same bottom padding.
        Box(
            modifier = if (orientationType == "portrait") Modifier
                    .padding(start = 40.dp, end = 40.dp, bottom = Constants.TopBarPaddingTop)
                else
                    Modifier
                    .width(325.dp)
                    .padding(bottom = Constants.TopBarPaddingTop)
            ,
            contentAlignment = Alignment.TopCenter,
        ) {
            // Background and border use a circle shape and are applied before the 32 dp inset, so
            // the pill outline covers the whole 60 dp-high bar.
            NavigationBar(
                modifier = Modifier
                    .background(
                        color = AppColors.MainBackground,
                        shape = CircleShape
                    )
                    .border(
                        width = 0.dp,
                        color = Color(0x31A2A2A2),
                        shape = CircleShape
                    )
                    .clickable(
                        enabled = false,
                        onClick = {}
                    )
                    .padding(horizontal = 32.dp)
                    .height(60.dp),
                containerColor = Color.Transparent
            ) {
                // Selection compares the part of the current route before any slash with the item
                // route; each item takes an equal weighted share of the width.
                navigationItems.forEach { item ->
                    val selected = currentRoute?.split("/")?.get(0) == item.route
                    Box(
                        modifier = Modifier
                            .weight(1f, true)
                            .fillMaxHeight(),
                        contentAlignment = Alignment.TopCenter,
                    ) {
                        // The selected item shows its selected icon at 42 dp and the others their
                        // normal icon at 36 dp, clipped to a circle before the click handler.
                        Icon(
                            painter = painterResource(
                                id = if (selected) item.iconSelected else item.icon
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .size(
                                    if (selected) 42.dp else 36.dp
                                )
                                .clip(CircleShape)
                                .background(
                                    Color.Transparent,
                                    shape = RectangleShape
                                )
                                .clickable(
                                    onClick = {
                                        if (!selected) {
                                            // Tapping the item that is already selected does
                                            // nothing, so neither navigation nor tracking repeats
                                            // for the current page.
                                            navController.navigateMain(item.route)
                                            // The event name is app_ followed by the lowercased
                                            // route, sent with the composition's context.
                                            TrackUtils.trackEvent(arrayOf("app_${item.route.lowercase()}"), context)
                                        }
                                    }
                                )
                                .align(Alignment.Center)
                        )
                    }
                }
            }
        }
    }
}
