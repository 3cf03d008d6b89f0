package com.yb.mobile.ui.setting

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.yb.mobile.R
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.ui.chat.PageHeader
import com.yb.mobile.utils.H5Utils

object ComposableSingletonsSettingScreenKt {
  /**
   * Each entry is followed by Divider1Px, including the last, so every row is underlined. The
   * privacy entry takes a click lambda rather than a NavigationItem.
   */
  @JvmField
  val settingContent: @Composable ColumnScope.() -> Unit = {
    PageHeader(stringResource(R.string.setting))
    NavigationSettingRow(R.string.touch_setting, NavigationItem.SettingTouch, R.drawable.ic_touch_setting)
    Divider1Px()
    SettingRow(R.string.privacy_permission, { H5Utils.openPage("/privacy-and-permissions") }, R.drawable.ic_privacy)
    Divider1Px()
    NavigationSettingRow(R.string.about_app, NavigationItem.AboutApp, R.drawable.ic_about)
    Divider1Px()
  }
}
