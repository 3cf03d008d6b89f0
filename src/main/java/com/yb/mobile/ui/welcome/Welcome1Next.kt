/*
 * Navigates to the WelcomeImsEnable destination through NavigationUtils.navigateRootTo, the same
 * destination that Welcome4Next uses.
 */
package com.yb.mobile.ui.welcome

import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils

/**
 * Welcome1 页面的回调。
 * 导航到输入法启用页面。
 */
internal class Welcome1Next : () -> Unit {
    override fun invoke() {
        NavigationUtils.navigateRootTo(NavigationItem.WelcomeImsEnable)
    }
}
