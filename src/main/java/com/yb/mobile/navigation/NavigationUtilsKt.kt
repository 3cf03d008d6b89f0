@file:JvmName("NavigationUtilsKt")

package com.yb.mobile.navigation

import androidx.navigation.NavHostController

fun NavHostController.navigateSingleTopTo(route: String) {
    this.navigate(route) {
        // A blank route throws IllegalArgumentException before any navigation happens.
        if (route.isNotBlank()) {
            popUpTo(route) { saveState = false }
        } else {
            throw IllegalArgumentException("Cannot pop up to an empty route")
        }
        launchSingleTop = true
        restoreState = true
    }
}

/**
 * Switches between the main tabs: pops back to the graph's start destination and opens route.
 */
fun NavHostController.navigateMain(route: String) {
    this.navigate(route, NavigateMainLambda(this))
}
