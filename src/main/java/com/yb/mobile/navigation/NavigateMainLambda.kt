package com.yb.mobile.navigation

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import kotlin.jvm.internal.Lambda

internal class NavigateMainLambda(private val controller: NavHostController) : Lambda<Unit>(1), (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        // Pop up to the start destination of the graph.

        navigate.popUpTo(controller.graph.findStartDestination().id) {
            // Popped entries' state is saved for later restore.
            saveState = true
        }

        navigate.launchSingleTop = true
        navigate.restoreState = true

    }
}
