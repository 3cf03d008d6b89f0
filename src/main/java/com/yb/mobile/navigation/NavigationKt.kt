/*
 * Holds the screen content for navigation destinations, each typed to fit the content parameter of
 * Navigation Compose's composable() builder: a composable lambda with an AnimatedContentScope
 * receiver that gets the destination's NavBackStackEntry. Most lambdas ignore both the scope and
 * the entry and just show a screen. Only templatesScreenWithArg and skinDetailScreen read the
 * entry, taking an Int argument under Constants.argKey and passing it on to their screen.
 */
package com.yb.mobile.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.yb.mobile.ui.agent.AgentMarketScreen
import com.yb.mobile.ui.chat.AgentChatScreen
import com.yb.mobile.ui.emoji.TemplatesScreen
import com.yb.mobile.ui.mine.MineScreen
import com.yb.mobile.ui.setting.SettingScreen
import com.yb.mobile.ui.skin.SkinDetailScreen
import com.yb.mobile.ui.square.SquareScreen
import com.yb.mobile.ui.theme.Constants

/**
 * The entry passed as `it` goes unused here, so the screen gets no route arguments and must find
 * any state it needs by other means.
 */
val agentsScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        AgentMarketScreen()
    }
val squareScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        SquareScreen()
    }

val templatesScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        TemplatesScreen()
    }

/**
 * The id falls back to 0 in two ways: if arguments is null, the elvis operator gives 0; if the
 * bundle lacks the key, Bundle.getInt itself returns 0. So TemplatesScreen cannot tell a missing
 * argument from an explicit 0.
 */
val templatesScreenWithArg:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        val id = it.arguments?.getInt(Constants.argKey) ?: 0
        TemplatesScreen(id)
    }
val agentChatScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        AgentChatScreen()
    }
val aiChatScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        com.yb.mobile.ui.chat.ImsTrialScreen()
    }
val askAiScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        com.yb.mobile.ui.chat.AskAIScreen()
    }
val skinScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        com.yb.mobile.ui.skin.SkinScreen()
    }
val mineScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        MineScreen()
    }

/**
 * Same read as templatesScreenWithArg, with the same 0 result for a missing bundle or a missing
 * key.
 */
val skinDetailScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        val id = it.arguments?.getInt(Constants.argKey) ?: 0
        SkinDetailScreen(id)
    }

val howToScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        com.yb.mobile.ui.setting.HowToScreen()
    }

val privacyScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        com.yb.mobile.ui.setting.PrivacyScreen()
    }

val inputScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        com.yb.mobile.ui.setting.InputScreen()
    }

val keyboardScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        com.yb.mobile.ui.setting.KeyboardScreen()
    }

val touchSettingScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        com.yb.mobile.ui.setting.TouchSettingsScreen()
    }

val keyboardOptionScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        com.yb.mobile.ui.setting.KeyboardOptionScreen()
    }


/**
 * The call below takes no arguments, so it resolves to the imported SettingScreen function and not
 * to this property, whose type needs a receiver and a back-stack entry; renaming either one
 * changes that resolution.
 */
val settingScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        SettingScreen()
    }

val aboutAppScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        com.yb.mobile.ui.setting.AboutAppScreen()
    }

/**
 * Fully qualified calls like this one name their target package directly, so an import added later
 * with the same function name would not change which screen runs.
 */
val feedbackScreen:
        @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
        com.yb.mobile.ui.setting.FeedbackScreen()
    }
