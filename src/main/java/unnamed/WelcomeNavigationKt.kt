/*
 * Builds the navigation graph for the onboarding flow and shows it in a NavHost that starts at the
 * agreement route unless the caller passes another startDestination. The agreement route is
 * registered through composableNavItem, and the seven welcome routes go through
 * composableSlideLeft, which adds horizontal slide transitions. Moving forward slides screens to
 * the left, and popping the back stack slides them to the right, so going back reverses the
 * forward motion. After the graph is declared, the host also calls useShowUpdateDialog with the
 * guide-main dialog type.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.yb.mobile.components.apkupdate.ApkUpdateDialogType
import com.yb.mobile.components.apkupdate.useShowUpdateDialog
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.composableNavItem

@Composable
fun WelcomeNavHost(
    navController: NavHostController,
    startDestination: String = NavigationItem.Agreement.route,
) {
    // Read once from the composition and passed to every destination builder below.
    val context = LocalContext.current
    NavHost(
        navController = navController,
        startDestination = startDestination
    ) {
        // The agreement screen gets its transitions from composableNavItem, not from
        // composableSlideLeft.
        composableNavItem(
            navItem = NavigationItem.Agreement,
            context = context,
            content = agreementScreenItem
        )
        // The order of registration does not set the order of the screens. That order comes from
        // the routes that each screen's content navigates to.
        composableSlideLeft(
            navItem = NavigationItem.Welcome1,
            context = context,
            content = welcomeScreenItem
        )
        composableSlideLeft(
            navItem = NavigationItem.WelcomeMBTI,
            context = context,
            content = welcomeMBTIItem
        )
        composableSlideLeft(
            navItem = NavigationItem.WelcomeStar,
            context = context,
            content = welcomeStarItem
        )
        composableSlideLeft(
            navItem = NavigationItem.Welcome2,
            context = context,
            content = welcomeScreenSecondItem
        )
        composableSlideLeft(
            navItem = NavigationItem.Welcome3,
            context = context,
            content = welcomeScreenThirdItem
        )
        composableSlideLeft(
            navItem = NavigationItem.Welcome4,
            context = context,
            content = welcomeScreenFourthItem
        )
        composableSlideLeft(
            navItem = NavigationItem.WelcomeImsEnable,
            context = context,
            content = welcomeScreenFifthItem
        )
    }

    // Called after the NavHost, so it is part of the host's composition and stays active whichever
    // welcome destination is on screen.
    useShowUpdateDialog(ApkUpdateDialogType.GUIDE_MAIN)
}

/**
 * Registers a route whose screen slides in from the right and leaves to the left on forward
 * navigation. On a pop, both directions are reversed.
 */
fun NavGraphBuilder.composableSlideLeft(
    navItem: NavigationItem,
    context: Context,
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    // All four transitions use the same 300 ms tween, so the entering and leaving screens move
    // together and end at the same moment.
    return composable(
        navItem.route,
        enterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(durationMillis = 300)
            )
        },
        exitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(durationMillis = 300)
            )
        },
        popEnterTransition = {
            return@composable slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(durationMillis = 300)
            )
        },
        popExitTransition = {
            return@composable slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(durationMillis = 300)
            )
        },
        content = content
    )
}
