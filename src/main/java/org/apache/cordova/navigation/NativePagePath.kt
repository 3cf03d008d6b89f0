/*
 * Holds the page keys that NavigationPlugin's pushNativePage action accepts.
 */
package org.apache.cordova.navigation

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
object NativePagePath {
    const val APP_SETTINGS = "APP_SETTINGS"
}
