/*
 * Draws the bottom navigation bar only while the current destination's route matches one of
 * NavigationUtils.navigations, ignoring case. It collects the controller's back stack flow, so it
 * recomposes on every navigation. The screen's aspect ratio decides whether the bar spans the
 * width or has a fixed width. Each entry is an icon; tapping an unselected one navigates through
 * navigateMain and sends a tracking event.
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
import androidx.compose.runtime.collectAsState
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

import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.ColorConstants
import com.yb.mobile.utils.spm.TrackUtils

@Composable
fun BottomNavigationBar(navController: NavHostController) {
    // Starts as null, so nothing is drawn until the first back stack entry is emitted.
    val currentRoute by navController.currentBackStackEntryFlow.collectAsState(initial = null)
    val currentRouteString = currentRoute?.destination?.route
    // The whole route string must equal a listed route, ignoring case; on any other destination,
    // or a null route, nothing is composed.
    if (currentRouteString != null && NavigationUtils.navigations.any { currentRouteString.equals(it.route, ignoreCase = true) }) {
        val ctx = LocalContext.current
        val configuration = ctx.resources.configuration
        val screenWidth = configuration.screenWidthDp
        val screenHeight = configuration.screenHeightDp
        // 宽高比大于 1.5 为横屏，大于 0.7 为方屏，其余为竖屏
        val ratio = screenWidth.toFloat() / screenHeight
        // For example, 1280x800 dp gives 1.6 (landscape), 1000x1000 gives 1.0 (square), and
        // 800x1280 gives 0.625 (portrait).
        val screenType = if (ratio > 1.5) "landscape" else if (ratio > 0.7) "square" else "portrait"
        val isPortrait = screenType == "portrait"


        // In portrait the bar fills the width less 40 dp on each side; square and landscape
        // screens get a fixed 325 dp bar centred by the outer box.
        val containerModifier = if (isPortrait) {
            Modifier
                .padding(start = 40.dp, end = 40.dp, bottom = Constants.bottomPadding)
        } else {
            Modifier
                .width(325.dp)
                .padding(bottom = Constants.bottomPadding)
        }
        // A 136 dp strip fades from fully transparent at the top to opaque dark grey at the
        // bottom, so content scrolling beneath darkens behind the bar.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(136.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colorStops = *arrayOf(
                            0.0f to Color(0x00171717),
                            0.5f to Color(0x6C111111),
                            1.0f to Color(0xFF111111),
                        )

                    )
                ),
            contentAlignment = Alignment.TopCenter
        ) {

            Box(
                modifier = containerModifier,
                contentAlignment = Alignment.TopCenter,
            ) {
                NavigationBar(
                    modifier = Modifier
                        .background(ColorConstants.bottomBarBackground, CircleShape)
                        .border(0.dp, Color(0x31A2A2A2), CircleShape)
                        .clickable(enabled = false) {
                        }
                        .padding(horizontal = 32.dp)
                        .height(60.dp),
                    containerColor = Color.Transparent,
                ) {
                    // Only the part before the first "/" is compared, case-sensitively, so a route
                    // like "home/42" would select the item whose route is "home".
                    val selectedNavigation = currentRouteString.split("/")[0]
                    NavigationUtils.navigations.forEach { navigationItem ->
                        val isSelected = selectedNavigation == navigationItem.route
                        // Equal weights split the bar's width evenly among all items.
                        Box(
                            modifier = Modifier.weight(1f, true).fillMaxHeight(),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            val icon = painterResource(if (isSelected) navigationItem.iconSelected else navigationItem.icon)
                            // The selected item's icon is drawn larger, 42 dp against 36 dp.
                            val size = if (isSelected) {
                                42
                            } else {
                                36
                            }
                            Icon(
                                painter = icon,
                                contentDescription = "",
                                modifier = Modifier
                                    .size(size.dp)
                                    .clip(CircleShape)
                                    .background(Color.Transparent, RectangleShape)
                                    .clickable {
                                        // Tapping the item that is already selected does nothing,
                                        // so it neither navigates again nor sends a second
                                        // tracking event.
                                        if (!isSelected) {
                                            val navRoute = navigationItem.route
                                            navController.navigateMain(navRoute)
                                            // The event name is "app_" plus the lowercased route,
                                            // so a route "Home" records "app_home".
                                            TrackUtils.track(arrayOf("app_${navigationItem.route.lowercase()}"), ctx)
                                        }
                                    }
                                    .align(Alignment.Center),
                            )
                        }
                    }
                }
            }
        }
    }

}
