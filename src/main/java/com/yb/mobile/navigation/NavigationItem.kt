/*
 * Defines the app's navigation destinations as a sealed set of singleton items, each holding a
 * route string, optional icon and title resources, and an optional argument pattern. Creating any
 * item runs the class init, which appends it to the shared allRoutes list and, when
 * canOpenByScheme holds, to schemeNavigationRoutes. The companion's init references every item so
 * both lists are filled before routes are looked up. Items that take an argument pair
 * routeWithArgs with a matching list of Navigation arguments.
 */
package com.yb.mobile.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.blankj.utilcode.util.LogUtils
import com.yb.mobile.R
import com.yb.mobile.ui.theme.Constants
import kotlinx.serialization.Serializable

/**
 * Resource fields default to 0, which items without an icon or title keep; routeWithArgs stays
 * empty unless the destination takes an argument.
 */
@Serializable // add Serializable to generate a serializer.
sealed class NavigationItem(
    var route: String,
    @DrawableRes
    var icon: Int = 0,
    @DrawableRes
    var iconSelected: Int = 0,
    @DrawableRes
    var iconGif: Int = 0,
    @StringRes
    var title: Int = 0,

    var routeWithArgs: String = "",
    var params: Map<String, String> = mapOf(),
    /**
     * default true
     */
    val canOpenByScheme: Boolean = true
) {
    init {
        allRoutes.add(this)
        // No item here passes canOpenByScheme, so all take the default true and land in both
        // lists.
        if (canOpenByScheme) {
            schemeNavigationRoutes.add(this)
            // Logs the whole scheme list after each addition, so the line grows by one route per
            // item created.
            LogUtils.d("导航：" + schemeNavigationRoutes.joinToString(" ") { it.route })
        }
    }

    //start main
    data object Room : NavigationItem("Room", R.drawable.ic_room, R.drawable.ic_room_selected)
    data object Skin : NavigationItem("Skin", R.drawable.ic_nav_skin, R.drawable.ic_nav_skin_selected)
    data object Square :
        NavigationItem("Square", R.drawable.ic_square, R.drawable.ic_square_selected, R.drawable.ic_square_selected2)

    data object Templates :
        NavigationItem("Templates", R.drawable.ic_emoji, R.drawable.ic_emoji_selected, R.drawable.ic_emoji_selected2, routeWithArgs = "Templates/{arg_int}") {
        /**
         * Navigation fills an argument only when its name equals the placeholder in routeWithArgs,
         * so Constants.ARG_INT and the pattern must stay in step.
         */
        val arguments: List<NamedNavArgument> = listOf(navArgument(Constants.ARG_INT) {
            type = NavType.IntType
        })
    }

    data object Mine :
        NavigationItem("Mine", R.drawable.ic_mine, R.drawable.ic_mine_selected, R.drawable.ic_mine_selected2)

    //end main

    data object Agreement : NavigationItem(route = "Agreement")

    data object Welcome1 : NavigationItem(route = "Welcome1")
    data object Welcome2 : NavigationItem(route = "Welcome2")
    data object Welcome3 : NavigationItem(route = "Welcome3")
    data object Welcome4 : NavigationItem(route = "Welcome4")
    data object WelcomeMBTI : NavigationItem(route = "WelcomeMBTI")
    data object WelcomeStar : NavigationItem(route = "WelcomeStar")
    /**
     * Lookups go by the route string, so this item answers to Welcome5 rather than to its object
     * name.
     */
    data object WelcomeImsEnable : NavigationItem(route = "Welcome5")

    data object AskAI : NavigationItem(route = "AskAi")
    data object Setting : NavigationItem(route = "Setting", title = R.string.setting)
    data object SettingInput : NavigationItem(route = "SettingInput", title = R.string.input_setting)
    data object SettingKeyboard :
        NavigationItem(route = "SettingKeyboard", title = R.string.keyboard_setting)

    data object SettingPrivacy : NavigationItem(route = "SettingPrivacy", title = R.string.privacy_setting)
    data object SettingTouch : NavigationItem(route = "setting_touch")
    data object ImsTrial : NavigationItem(route = "Chat")
    data object Feedback : NavigationItem(route = "Feedback", title = R.string.feedback)
    data object KeyboardOption : NavigationItem(route = "KeyboardOption", title = R.string.keyboard_option)
    data object AboutApp : NavigationItem(route = "AboutApp", title = R.string.about_app)
    data object SettingHowTo : NavigationItem(route = "ims_enable")
    data object AgentChat : NavigationItem(route = "AgentChat", title = R.string.agent_chat)
    data object Agents : NavigationItem(route = "Agents", title = R.string.ai_characters)
    /**
     * The two zeros fill icon and iconSelected positionally, so this page has no icons; its
     * integer argument follows the same pattern as Templates.
     */
    data object SkinDetail : NavigationItem(
        "SkinDetail",
        0,
        0,
        title = R.string.skin_preview,
        routeWithArgs = "SkinDetail/{arg_int}"
    ) {
        val arguments: List<NamedNavArgument> = listOf(navArgument(Constants.ARG_INT) {
            type = NavType.IntType
        })
    }

    companion object {
        /**
         * Kept in the order items are created; each data object is built once, so each appears
         * once.
         */
        val allRoutes = mutableListOf<NavigationItem>()
        val schemeNavigationRoutes = mutableListOf<NavigationItem>()

        // Touches every item, so that each has added itself to the lists above before a route
        // from an intent or a deep link is looked up in them.
        init {
            listOf(Room, Skin, Square, Templates, Mine, Agreement, Welcome1, Welcome2, Welcome3, Welcome4,
                WelcomeMBTI, WelcomeStar, WelcomeImsEnable, AskAI, Setting, SettingInput, SettingKeyboard,
                SettingPrivacy, SettingTouch, ImsTrial, Feedback, KeyboardOption, AboutApp, SettingHowTo,
                AgentChat, Agents, SkinDetail)
        }
    }
}

/**
 * Top-level, outside the sealed class; it starts empty and nothing in this file adds to it.
 */
val mainRoutes = mutableListOf<NavigationItem>()
