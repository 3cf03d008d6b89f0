package com.yb.mobile.ui.setting

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.yb.mobile.R
import com.yb.mobile.components.RImage
import com.yb.mobile.ui.theme.constants.T

/**
 * intensityLabel indexes a seven-entry list, so the index must stay within 0..6 or it throws.
 */
object ComposableSingletonsTouchSettingScreenKt {
  // Icons shown at the first and last step of the volume slider
  @JvmField
  val volumeIcon: @Composable (Int, Float, Boolean, Boolean) -> Unit = { index, _, _, _ ->
    when (index) {
      // Only indices 0 and 2 draw an icon. Any other index renders nothing.
      0 -> RImage(R.drawable.ic_volume_min)
      2 -> RImage(R.drawable.ic_volume_max)
    }
  }

  // Label for each vibration intensity step
  @JvmField
  val intensityLabel: @Composable (Int, Float, Boolean, Boolean) -> Unit = { index, _, _, _ ->
    Text(listOf("无", "跟随系统", "弱", "较弱", "中等", "较强", "强")[index], style = T.mutedCaption)
  }
}
