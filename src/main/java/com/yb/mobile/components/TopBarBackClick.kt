/*
 * Shared back action: navigates up the current controller, if one exists.
 */
package com.yb.mobile.components

import com.yb.mobile.navigation.NavigationUtils

internal object TopBarBackClick : () -> Unit {
    override fun invoke() {
        NavigationUtils.currentController()?.apply {
            navigateUp()
        }
    }
}
