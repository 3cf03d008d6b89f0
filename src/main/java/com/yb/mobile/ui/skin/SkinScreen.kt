/*
 * Shows the skin choices as a vertical list of preview images and marks the skin that is currently
 * stored in preferences. The stored skin name is turned into a list index, and that index is
 * compared with each row's position in the view model's drawable list. Tapping a preview navigates
 * to the skin detail route, with the row index added to the route.
 */
package com.yb.mobile.ui.skin

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yb.ims.framework.MainPreference
import com.yb.mobile.R
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.navigation.navigateSingleTopTo
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.viewmodel.MobileViewModel

@Composable
fun SkinScreen() {
    val ctx = LocalContext.current
    // The cast throws if the composable is hosted by a context that is not a ComponentActivity; it
    // makes the view model activity-scoped rather than tied to a navigation entry.
    val owner = ctx as ComponentActivity
    val viewModel = viewModel<MobileViewModel>(owner)
    val skinStr = MainPreference.getKv().decodeString("PREF_CURRENT_SKIN", "") as String
    // These numbers must match the order of viewModel.skinDrawableIds, because they are compared
    // with row positions; for example, a stored "blue" gives 1, so the second preview gets the
    // check mark, and any other stored value selects the third row.
    val selected = when (skinStr) {
        "blue" -> 1
        "pink" -> 0
        else -> 2
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.skin),
            modifier = Modifier.padding(start = 24.dp, top = 16.dp, bottom = Constants.defaultPadding),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White, shape = RectangleShape)
                .padding(start = Constants.horizontalPadding, end = Constants.horizontalPadding),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            contentPadding = PaddingValues(top = Constants.defaultPadding, bottom = Constants.bottomPadding)
        ) {
            // Here i is the row's position in the list and item is a drawable resource id passed
            // to painterResource.
            itemsIndexed(viewModel.skinDrawableIds) { i, item ->
                Box(
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painterResource(item),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize(1f)
                            .clickable {
                                // The index becomes the last path segment, so tapping the third
                                // preview appends "/2" to the detail route.
                                val route = NavigationItem.SkinDetail.route + "/" + i
                                // When no controller is available, the safe call skips navigation
                                // and the tap has no visible effect.
                                NavigationUtils.currentController()?.navigateSingleTopTo(route)

                                val attrs = mapOf(
                                    "refer" to "IndexPage",
                                    "downstream_state" to i.toString()
                                )
                            },
                        contentScale = ContentScale.FillWidth
                    )
                    // The mark is added after the preview inside the same Box, so it is drawn on
                    // top of the image and centred over it.
                    if (i == selected) {
                        Image(
                            painter = painterResource(R.drawable.skin_selected),
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(Constants.defaultPadding),
                        )
                    }
                }
            }
        }
    }
}
