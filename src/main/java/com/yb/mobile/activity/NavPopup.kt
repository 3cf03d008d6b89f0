/*
 * Shows a popup listing the navigation back stack with the top entry first and the current
 * destination highlighted. NavigationStackPopup reads the controller's private backQueue by
 * reflection on every recomposition and logs the routes next to the current route. When isVisible
 * is true, it renders each entry as a NavigationPageBlock. Collecting currentBackStackEntryFlow
 * makes each navigation recompose, so the stack is read again.
 */
package com.yb.mobile.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.yb.ims.utils.LogUtils
import com.yb.mobile.ui.theme.constants.AppTextStyles

@Composable
fun NavigationPageBlock(pageName: String, isCurrentPage: Boolean, modifier: Modifier = Modifier) {
    // The current page is drawn black and extra bold, and every other page dark gray and medium
    // weight.
    val color = if (isCurrentPage) Color.Black else Color.DarkGray
    val fontWeight = if (isCurrentPage) FontWeight.ExtraBold else FontWeight.Medium

    // The fixed 32dp height, together with maxLines = 1 and ellipsis below, keeps each row the
    // same size however long the route is.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(32.dp)
            .padding(horizontal = 8.dp)
            .border(1.dp, Color.Blue)
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = pageName,
            color = color,
            fontWeight = fontWeight,
            style = AppTextStyles.spacedBody,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun NavigationStackPopup(
    navController: NavController,
    isVisible: Boolean = false,
    onDismiss: () -> Unit = {},
    modifier: Modifier = Modifier
) {

    // The initial value is null, so until the flow first emits no row matches and none is
    // highlighted.
    val currentBackStackEntry by navController.currentBackStackEntryFlow.collectAsState(initial = null)

    // Get the actual back stack using reflection
    val stack = try {
        // getDeclaredField searches only the runtime class itself; any exception in this block
        // yields an empty list, so the popup shows no rows instead of crashing.
        val backQueueField = navController.javaClass.getDeclaredField("backQueue")
        backQueueField.isAccessible = true
        val backQueue = backQueueField.get(navController) as ArrayDeque<NavBackStackEntry>
        // toList takes a snapshot, so reversing and iterating it later does not touch the
        // controller's deque.
        backQueue.toList()
    } catch (e: Exception) {
        emptyList<NavBackStackEntry>()
    }

    // This runs on every recomposition, even while the popup is hidden.
    LogUtils.e("[Nav] ${stack.joinToString(" "){it.destination.route ?: "Unknown"} } (${currentBackStackEntry?.destination?.route ?: "Unknown"})")

    if (isVisible) {

        Popup(
            alignment = Alignment.TopStart,
            onDismissRequest = onDismiss
        ) {

            LazyColumn(
                modifier = Modifier
                    .padding(8.dp)
                    .width(100.dp)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Top of the stack first
                items(stack.reversed()) { entry ->

                    val isCurrentPage = entry.id == currentBackStackEntry?.id
                    // A destination with no route is shown as "Unknown".
                    val route = entry.destination.route ?: "Unknown" // can add more info
                    // Only the base route is kept, so "detail/{id}?tab={t}" is shown as "detail".
                    val cleanRoute = route.substringBefore("?").substringBefore("/")

                    NavigationPageBlock(cleanRoute, isCurrentPage)

                }
            }
        }
    }
}
