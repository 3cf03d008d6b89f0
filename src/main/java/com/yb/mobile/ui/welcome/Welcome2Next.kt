/*
 * Moves from the second welcome step to Welcome3 through NavigationUtils.navigateRootTo when
 * invoked.
 */
package com.yb.mobile.ui.welcome

import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils

/**
 * Welcome2 页面的回调。
 * 导航到 Welcome3 页面。
 */
internal class Welcome2Next : () -> Unit {
    override fun invoke() {
        NavigationUtils.navigateRootTo(NavigationItem.Welcome3)
    }
}
