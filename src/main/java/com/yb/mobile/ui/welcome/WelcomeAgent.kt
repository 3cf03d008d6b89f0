/*
 * Two Compose onboarding screens that share one layout: a title, a prompt, a four-column grid of
 * selectable cells, a bottom bar and a skip button overlaid in the top-end corner. Both screens
 * take the WelcomeViewModel from the host activity's store, so they share one instance and its
 * item lists. Each screen reads the user character from the store through useStoreData to decide
 * which cells render as selected. The MBTI screen's bottom bar leads to the star screen, and the
 * star screen's leads on to WelcomeImsEnable.
 */
package com.yb.mobile.ui.welcome

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yb.mobile.R
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.store.character.userCharacter
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.ui.theme.constants.T
import com.yb.mobile.utils.compose.hooks.useStoreData
import com.yb.mobile.viewmodel.WelcomeViewModel

/**
 * First screen: shows the view model's pendingItems and marks a cell selected when its text
 * appears in the user's stored mbti value. No left button is shown.
 */
@Composable
fun WelcomeMBTIScreen() {
    // The cast throws if the composition's context is not a ComponentActivity, so these screens
    // must be hosted directly by one.
    val activity = LocalContext.current as ComponentActivity
    // Scoping to the activity instead of the nav destination keeps one view model alive across
    // both screens.
    val viewModel: WelcomeViewModel = viewModel(viewModelStoreOwner = activity)
    // The `!!` makes a null userCharacter store a crash here, while a null value inside the store
    // only leaves every cell unselected.
    val userInfo by useStoreData(userCharacter!!)

    // Box lets SkipButton, declared after the Column, draw over it in the top-end corner.
    Box {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colorStops = *C.gradientStops
                    )
                )
                .padding(
                    horizontal = Constants.horizontalPadding,
                    vertical = Constants.verticalPadding
                ), horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.welcome_mbti_title),
                modifier = Modifier.padding(top = 4.dp),
                style = T.displayText
            )

            Text(
                text = stringResource(R.string.welcome_mbti_text),
                modifier = Modifier.padding(top = 18.dp),
                style = T.softText
            )

            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                // Weighted: a grid that fills the column would leave the bottom bar no height.
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                contentPadding = PaddingValues(
                    top = Constants.verticalPadding,
                    bottom = Constants.verticalPadding
                )
            ) {
                itemsIndexed(viewModel.pendingItems) { index, item ->
                    val isSelected = userInfo?.mbti?.contains(item.text) == true
                    CharacterItem(viewModel, index, item, isSelected)
                }
            }

            // This spacer and the grid both use weight 1f, so they split the leftover height
            // evenly. For example, 600dp of leftover space gives the grid 300dp and the spacer
            // 300dp.
            Spacer(modifier = Modifier.weight(1f))

            BottomBar(showLeft = false, rightDest = NavigationItem.WelcomeStar)
        }

        SkipButton(modifier = Modifier.align(Alignment.TopEnd), onClick = { finishWelcome() })
    }
}

/**
 * Second screen: the same layout, built from the view model's selectedItems instead of
 * pendingItems, with its own prompt string.
 */
@Composable
fun WelcomeStarScreen() {
    val activity = LocalContext.current as ComponentActivity
    val viewModel: WelcomeViewModel = viewModel(viewModelStoreOwner = activity)
    val userInfo by useStoreData(userCharacter!!)

    Box {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colorStops = *C.gradientStops
                    )
                )
                .padding(
                    horizontal = Constants.horizontalPadding,
                    vertical = Constants.verticalPadding
                ), horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.welcome_mbti_title),
                modifier = Modifier.padding(top = 4.dp),
                style = T.displayText
            )

            Text(
                text = stringResource(R.string.welcome_star_text),
                modifier = Modifier.padding(top = 18.dp),
                style = T.softText
            )

            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                contentPadding = PaddingValues(
                    top = Constants.verticalPadding,
                    bottom = Constants.verticalPadding
                )
            ) {
                itemsIndexed(viewModel.selectedItems) { index, item ->
                    val isSelected = item.text == userInfo?.constellation
                    CharacterItem(viewModel, index, item, isSelected)
                }
            }

            Spacer(modifier = Modifier.weight(1f))

            // A left button is shown here, unlike on the first screen, and the right destination
            // continues the flow to WelcomeImsEnable.
            BottomBar(
                showLeft = true, rightDest = NavigationItem.WelcomeImsEnable
            )
        }

        SkipButton(modifier = Modifier.align(Alignment.TopEnd), onClick = { finishWelcome() })
    }
}
