package com.yb.mobile.navigation

import android.os.Bundle
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import com.yb.mobile.activity.MainActivity
import java.lang.ref.WeakReference

class NavigationUtils {
    companion object {
        /**
         * Held weakly so nothing here keeps them alive; calls become no-ops once cleared or never
         * set.
         */
        var controllerRef: WeakReference<NavHostController>? = null
        var rootControllerRef: WeakReference<NavHostController>? = null
        var activityRef: WeakReference<MainActivity>? = null

        fun currentController() = controllerRef?.get()

        fun navigateTo(item: NavigationItem) {
            this.currentController()?.navigateSingleTopTo(item.route)
        }

        /**
         * Every navigation item created so far (see NavigationItem.allRoutes).
         */
        val allItems: List<NavigationItem> get() = NavigationItem.allRoutes

        fun navigateItem(item: NavigationItem) {
            navigateTo(item)
        }

        fun navigateRootTo(item: NavigationItem) {
            this.rootControllerRef?.get()?.navigateSingleTopTo(item.route)
        }

        /**
         * Navigates the cached root controller, the welcome flow's NavHost, to item.
         */
        fun navigateCachedItem(item: NavigationItem) {
            navigateRootTo(item)
        }

        fun navigateUp() {
            // Read before anything navigates, so the check below uses the route shown on entry.
            val currentRoute: String? = currentController()?.currentDestination?.route

            // Clear the activity's intent extras.
            activityRef?.get()?.intent?.replaceExtras(Bundle())

            // Look for an earlier back stack entry that is not a graph.
            if (currentController()?.currentBackStack?.value?.reversed()?.drop(1)?.asSequence()?.map { it.destination }?.filter { it !is NavGraph }?.any() != true) {
                // If still at top destination in main nav, return to default.
                if (currentRoute == MainActivity.defaultTemplate.route || activityRef?.get()?.isTaskRoot != true)
                    // Finish when already on the default route, or when other activities lie
                    // beneath it in the task.
                    activityRef?.get()?.finish()
                else
                    this.currentController()?.navigate(MainActivity.defaultTemplate.route) {
                        popUpTo(0)
                    }
            } else {
                currentController()?.popBackStack()
            }
        }

        fun navigateReplace(route: String) {
            currentController()?.navigate(route) {
                // Read before navigating, so the current entry is popped inclusively; with no
                // current destination nothing is popped.
                currentController()?.currentDestination?.id?.let {
                    popUpTo(it) {
                        inclusive = true
                    }
                }
            }
        }
    }
}
