/*
 * Moves to the Welcome4 destination through NavigationUtils.navigateRootTo each time it is
 * invoked.
 */
package com.yb.mobile.ui.welcome

import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils

/**
 * Welcome3 页面的回调。
 * 导航到 Welcome4 页面。
 */
internal class Welcome3Next : () -> Unit {
    override fun invoke() {
        NavigationUtils.navigateRootTo(NavigationItem.Welcome4)
    }
}
