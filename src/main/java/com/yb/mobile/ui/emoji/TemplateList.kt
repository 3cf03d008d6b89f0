/*
 * Shows a tabbed grid of templates backed by the activity-scoped MobileViewModel. TemplateList
 * turns groupState into tab titles and scroll offsets, and when a tab is picked it stores the
 * index and animates the shared LazyGridState to that group's offset. GridCells reads
 * templateState and draws placeholders while the list is empty, otherwise a DIY entry cell
 * followed by one TemplateCell per template.
 */
package com.yb.mobile.ui.emoji

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.yb.mobile.R
import com.yb.mobile.store.login.requireLoginWithDefaults
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.AppColors
import com.yb.mobile.utils.H5Utils
import com.yb.mobile.utils.ImageUtils
import com.yb.mobile.viewmodel.MobileViewModel
import kotlinx.coroutines.launch

/**
 * Takes the grid state from TemplateList so tab clicks can scroll this grid; the DIY cell sits at
 * grid index 0, so template k is at index k+1.
 */
@Composable
fun GridCells(gridState: LazyGridState) {
    val context = LocalContext.current
    // Casting to ComponentActivity scopes the view model to the activity so both composables get
    // the same instance; any other context type throws ClassCastException.
    val activityViewModelStoreOwner = context as ComponentActivity
    val mobileViewModel = viewModel<MobileViewModel>(activityViewModelStoreOwner)
    val templateState by mobileViewModel.templateState.collectAsState()

    // An empty list, whether still loading or loaded empty, shows the placeholder grid instead of
    // the DIY cell.
    if (templateState.itemList.isEmpty()) {
        Loading()
        return
    }

    // Adaptive fits as many columns of at least 150dp as the width allows, e.g. 320dp of available
    // width with 10dp spacing gives 2 columns, since 3 would need 470dp.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(150.dp),
        modifier = Modifier.fillMaxSize(),
        state = gridState,
        contentPadding = PaddingValues(
            start = Constants.horizontalPadding,
            end = Constants.horizontalPadding,
            bottom = Constants.bottomPadding,
            top = Constants.topPadding
        ),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(
            10.dp,
            Alignment.CenterHorizontally
        )
    ) {
        // Entry cell that opens the DIY template page once the user is logged in
        item {
            AsyncImage(
                model = R.drawable.cover_diy,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
                    .aspectRatio(0.7714932f)
                    .clickable {
                        // Navigation happens only when the login check returns true.
                        if (requireLoginWithDefaults(context)) {
                            H5Utils.navigateToH5("/diy-template")
                        }
                    },
                imageLoader = ImageUtils.imageLoader,
            )
        }
        itemsIndexed(templateState.itemList) { _, templateInfo ->
            TemplateCell(templateInfo)
        }
    }
}

@Composable
fun Loading() {
    // Ten dummy entries over two fixed columns give five placeholder rows.
    val placeholders = List(10) { 0 }
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = Constants.horizontalPadding,
            end = Constants.horizontalPadding,
            bottom = Constants.bottomPadding,
            top = Constants.topPadding
        ),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Placeholders use the same aspect ratio as the DIY cover so their size matches the real
        // cells.
        itemsIndexed(placeholders) { _, _ ->
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(AppColors.emeraldGreen)
                    .aspectRatio(0.7714932f)
            )
        }
    }
}

@Composable
fun TemplateList() {
    // The tab index is saveable so the selected tab survives configuration changes.
    var tabIndex by rememberSaveable { mutableStateOf(0) }
    val gridState = rememberLazyGridState()
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val activityViewModelStoreOwner = context as ComponentActivity
    val mobileViewModel = viewModel<MobileViewModel>(activityViewModelStoreOwner)
    val groupState by mobileViewModel.groupState.collectAsState()
    val tabTitles = groupState.itemList.map {
        it.name
    }
    // Both lists come from the same itemList, so any tab index is valid in scrollTo.
    val scrollTo = groupState.itemList.map {
        it.offset
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GroupNameTab(
            tabIndex,
            tabTitles,
            Modifier.padding(horizontal = Constants.horizontalPadding)
        ) { index ->
            tabIndex = index
            // animateScrollToItem suspends, so it runs in the composition's scope, which is
            // cancelled if TemplateList leaves composition.
            coroutineScope.launch {
                gridState.animateScrollToItem(scrollTo[index])
            }
        }
        // The grid state passed here is the one the tab callback scrolls.
        GridCells(gridState)
    }
}
