/*
 * Draws a header that follows navigation: it watches the back stack's current entry, maps that
 * entry's route to a navigation item's title resource, and shows a 64 dp row with a back button
 * and the title.
 */
package com.yb.mobile.ui.base

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState

import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils

@Composable
fun TopBar(navController: NavHostController) {
    // Observed as Compose state, so any change of the top entry recomposes the bar.
    val navStackEntry by navController.currentBackStackEntryAsState()
    // Before any destination is set the entry is null, so the Square route is assumed.
    val currentRoute = navStackEntry?.destination?.route ?: NavigationItem.Square.route
    // This is a string resource id, and with no matching item it falls back to 0.
    val title =
        NavigationUtils.allItems.firstOrNull { navigationItem -> navigationItem.route == currentRoute }?.title
            ?: 0
    // Routes without a title get no top bar
    if (title == 0) {
        return
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Popping changes the top entry, which recomposes the bar with that entry's title, or
        // hides the bar if it has none.
        IconButton(
            onClick = { navController.popBackStack() },
            modifier = Modifier
        ) {


        }
        // Only reached with a nonzero id taken from the matched item.
        Text(
            text = stringResource(id = title),
            modifier = Modifier,
            color = Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )

    }
}
