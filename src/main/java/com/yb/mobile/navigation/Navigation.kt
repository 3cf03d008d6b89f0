/*
 * Builds the app's Compose navigation graph by registering each NavigationItem's route with the
 * screen it shows. Two pairs of NavGraphBuilder helpers do the registering. The composableNavItem
 * pair uses NavHost's default transitions, and the slideComposableItem pair adds 300 ms horizontal
 * slides. In each pair, the plain variant delegates to the WithArgs variant with no arguments. The
 * WithArgs variant picks navItem.route when the argument list is empty and navItem.routeWithArgs
 * otherwise.
 */
package com.yb.mobile.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.yb.mobile.ui.agent.AgentMarketScreen
import com.yb.mobile.ui.chat.AgentChatScreen
import com.yb.mobile.ui.chat.AskAIScreen
import com.yb.mobile.ui.chat.ImsTrialScreen
import com.yb.mobile.ui.emoji.TemplatesScreen
import com.yb.mobile.ui.mine.MineScreen
import com.yb.mobile.ui.setting.AboutAppScreen
import com.yb.mobile.ui.setting.FeedbackScreen
import com.yb.mobile.ui.setting.HowToScreen
import com.yb.mobile.ui.setting.InputScreen
import com.yb.mobile.ui.setting.KeyboardOptionScreen
import com.yb.mobile.ui.setting.KeyboardScreen
import com.yb.mobile.ui.setting.PrivacyScreen
import com.yb.mobile.ui.setting.SettingScreen
import com.yb.mobile.ui.setting.TouchSettingsScreen
import com.yb.mobile.ui.skin.SkinDetailScreen
import com.yb.mobile.ui.skin.SkinScreen
import com.yb.mobile.ui.square.SquareScreen

@Composable
fun AppNavHost(
    navController: NavHostController,
    startDestination: String
) {
    // Read once from the composition and handed to every helper call below.
    val context = LocalContext.current
    NavHost(navController, startDestination) {
        // Entries added with composableNavItem use the NavHost's default enter and exit
        // animations.
        composableNavItem(NavigationItem.Agents, context) { AgentMarketScreen() }
        composableNavItem(NavigationItem.Square, context) { SquareScreen() }
        composableNavItem(NavigationItem.Templates, context) { TemplatesScreen() }
        // Templates is registered a second time, with its declared arguments, so the destination
        // is keyed by routeWithArgs and the back stack entry can carry AGENT_ID.
        composableNavItemWithArgs(
            NavigationItem.Templates,
            context,
            arguments = NavigationItem.Templates.arguments
        ) { it ->
            val initialAgentId = it.arguments?.getInt(NavArgs.AGENT_ID, 0)
            // getInt already yields 0 when AGENT_ID is missing from the bundle, and the elvis
            // covers a null arguments bundle, so defTab falls back to 0 in both cases.
            TemplatesScreen(defTab = initialAgentId ?: 0)
        }
        // Entries added with slideComposableItem slide in from the right when opened and slide
        // back out to the right when popped.
        slideComposableItem(NavigationItem.AgentChat, context) { AgentChatScreen() }
        slideComposableItem(NavigationItem.ImsTrial, context) { ImsTrialScreen() }
        slideComposableItem(NavigationItem.AskAI, context) { AskAIScreen() }
        composableNavItem(NavigationItem.Skin, context) { SkinScreen() }
        composableNavItem(NavigationItem.Mine, context) { MineScreen() }
        slideComposableItemWithArgs(
            navItem = NavigationItem.SkinDetail,
            context = context,
            arguments = NavigationItem.SkinDetail.arguments,
        ) { backStackEntry ->
            val skinId = backStackEntry.arguments?.getInt(NavArgs.SKIN_ID, 0)

            // As with Templates, skinId becomes 0 both when SKIN_ID is absent and when the entry
            // has no arguments bundle.
            SkinDetailScreen(skinId = skinId ?: 0)
        }
        slideComposableItem(NavigationItem.SettingHowTo, context) { HowToScreen() }
        slideComposableItem(NavigationItem.SettingPrivacy, context) { PrivacyScreen() }
        slideComposableItem(NavigationItem.SettingInput, context) { InputScreen() }
        slideComposableItem(NavigationItem.SettingKeyboard, context) { KeyboardScreen() }
        slideComposableItem(NavigationItem.SettingTouch, context) { TouchSettingsScreen() }
        slideComposableItem(NavigationItem.KeyboardOption, context) { KeyboardOptionScreen() }
        slideComposableItem(NavigationItem.Setting, context) { SettingScreen() }
        slideComposableItem(NavigationItem.AboutApp, context) { AboutAppScreen() }
        slideComposableItem(NavigationItem.Feedback, context) { FeedbackScreen() }
    }
}

/**
 * Registers one destination for navItem and renders content with the back stack entry, so a screen
 * can read its own arguments.
 */
fun NavGraphBuilder.composableNavItemWithArgs(
    navItem: NavigationItem,
    context: Context,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    // The route depends only on whether arguments is empty: the default emptyList() gives
    // navItem.route, and any declared argument gives navItem.routeWithArgs.
    val screenRoute =
        if (arguments.isNullOrEmpty()) navItem.route else navItem.routeWithArgs
    composable(
        screenRoute,
        arguments = arguments
    ) {
        // Keyed on Unit, so this effect is set up once when the destination enters composition and
        // its onDispose runs when it leaves.
        DisposableEffect(key1 = Unit) {
            onDispose {
            }
        }
        content(it)
    }
}

/**
 * Always passes an empty list, so the destination is registered under navItem.route.
 */
fun NavGraphBuilder.composableNavItem(
    navItem: NavigationItem,
    context: Context,
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) = composableNavItemWithArgs(
    navItem = navItem,
    context = context,
    arguments = emptyList(),
    content = content
)

/**
 * Same route choice as composableNavItemWithArgs, but it also attaches the slide animations for
 * both forward navigation and back navigation.
 */
fun NavGraphBuilder.slideComposableItemWithArgs(
    navItem: NavigationItem,
    context: Context,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) = this.run {
    val screenRoute =
        if (arguments.isNullOrEmpty()) navItem.route else navItem.routeWithArgs
    // Forward navigation slides the new screen in toward the left and the old one out to the left.
    // Popping reverses this with Right slides, and every animation is a 300 ms tween.
    composable(screenRoute,
        arguments = arguments,
        enterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(300)
            )
        }, exitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Left,
                animationSpec = tween(300)
            )
        }, popEnterTransition = {
            slideIntoContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(300)
            )
        }, popExitTransition = {
            slideOutOfContainer(
                AnimatedContentTransitionScope.SlideDirection.Right,
                animationSpec = tween(300)
            )
        }) {
        content(it)
    }
}


/**
 * Slide variant for destinations without arguments, always registered under navItem.route.
 */
fun NavGraphBuilder.slideComposableItem(
    navItem: NavigationItem,
    context: Context,
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) =
    slideComposableItemWithArgs(
        navItem = navItem,
        context = context,
        arguments = emptyList(),
        content = content
    )
