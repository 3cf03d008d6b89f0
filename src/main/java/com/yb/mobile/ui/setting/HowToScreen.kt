/*
 * Shows the IME enable screen and returns to the previous screen when its onSet callback fires.
 */
package com.yb.mobile.ui.setting

import androidx.compose.runtime.Composable
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.ui.welcome.ImsEnableFragment

@Composable
fun HowToScreen() {
    ImsEnableFragment(onSet = { NavigationUtils.navigateUp() })
}
