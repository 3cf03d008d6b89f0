/*
 * Builds the square screen, with a header above a grid of square items. SquareScreen passes the
 * Square navigation item to usePageAppear and then stacks Header over SquareGrid. SquareGrid uses
 * the activity-scoped MobileViewModel and starts a background repository pull on first
 * composition, at most once a minute. It renders squareState, showing Loading while the item list
 * is empty and a pull-to-refresh grid otherwise. The view model's squareEnabled flow acts as the
 * refresh indicator and is set true and then false around each manual updateSquare call.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.yb.mobile.ui.square

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yb.ims.framework.MainPreference
import com.yb.mobile.R
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.ui.emoji.Loading
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.T
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.spm.usePageAppear
import com.yb.mobile.viewmodel.MobileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun Header() {
    // Both children are centered in the same Box, so the image is drawn on top of the title rather
    // than beside it.
    Box(
        modifier = Modifier
            .height(64.dp)
            .padding(horizontal = Constants.horizontalPadding),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            stringResource(R.string.square_title),
            style = T.headlineLarge
        )
        Image(
            painter = painterResource(R.drawable.cover_title_flower),
            contentDescription = null,
            modifier = Modifier.size(97.dp)
        )
    }
}

@Composable
fun SquareGrid() {
    // The view model is scoped to the hosting activity, so other composables using that owner
    // share it. The cast requires the context to be a ComponentActivity.
    val viewModel: MobileViewModel = viewModel(
        viewModelStoreOwner = LocalContext.current as ComponentActivity
    )
    // Keyed on Unit, so this runs once each time SquareGrid enters composition.
    LaunchedEffect(Unit) {
        // Pull the square again at most once a minute
        val timeout = 60 * 1_000
        // A missing key decodes to 0, so the first check always triggers a pull.
        val lastSync = MainPreference.getKv().decodeLong("PREF_LAST_SQUARE_PULL", 0)
        val now = System.currentTimeMillis()

        // For example, a last pull at 1,000,000 ms and now at 1,050,000 gives 50,000, which is not
        // over 60,000, so nothing happens. At 1,061,000 a pull starts.
        if (now - lastSync > timeout) {
            launch(Dispatchers.Default) {
                AppManager.repository.updateSquare()
            }
            // The time is stored as soon as the pull is launched, without waiting for it to
            // finish.
            MainPreference.getKv().encode("PREF_LAST_SQUARE_PULL", now)
        }
    }
    val squareItems by viewModel.squareState.collectAsState()

    val isRefreshing = viewModel.squareEnabled.collectAsState().value

    // An empty list shows only Loading, so pull-to-refresh becomes available once items exist.
    if (squareItems.itemList.isEmpty()) {
        Loading()
    } else {
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = {
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    // Setting the flag before the pull and clearing it after makes isRefreshing
                    // true until updateSquare returns.
                    viewModel.squareEnabled.value = true
                    AppManager.repository.updateSquare()
                    viewModel.squareEnabled.value = false
                }
            }
        ){
            // Adaptive columns fit as many cells of at least 150dp as the width allows, with 10dp
            // gaps both ways.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(150.dp),
                modifier = Modifier.Companion.fillMaxSize(),
                contentPadding = PaddingValues(
                    Constants.horizontalPadding,
                    Constants.contentPaddingTop,
                    Constants.horizontalPadding,
                    Constants.contentPaddingBottom
                ),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                content = {
                    items(squareItems.itemList) { item ->
                        squareCell(item, 220f)
                    }
                }
            )
        }
    }
}

@Composable
fun SquareScreen() {
    usePageAppear(NavigationItem.Square)

    // Header takes its fixed height, and the grid below fills the rest of the screen.
    Column(
        modifier = Modifier.Companion.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        content = {
            Header()
            SquareGrid()
        }
    )
}
