/*
 * Navigates to WelcomeImsEnable with NavigationUtils.navigateRootTo, the same destination that
 * Welcome1Next uses.
 */
package com.yb.mobile.ui.welcome

import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils

/**
 * Welcome4 页面的回调。
 * 导航到输入法启用页面。
 */
internal class Welcome4Next : () -> Unit {
    override fun invoke() {
        NavigationUtils.navigateRootTo(NavigationItem.WelcomeImsEnable)
    }
}
