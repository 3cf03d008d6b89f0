/*
 * Holds one composable lambda in a singleton object, so the slider's test guide is a single
 * reusable instance. It lays out a padded column with a heading, then two titled sections, each a
 * medium-weight title over a body of bullets.
 */
package com.yb.mobile.ui.setting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

object ComposableSingletonsCustomSliderKt {
  // Usage notes describing the magnetic and forced step modes of the slider
  @JvmField
  val testGuide: @Composable () -> Unit = {
    Column(
      modifier = Modifier.padding(12.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Text("\ud83e\uddea 测试指南:", fontWeight = FontWeight.Medium, style = MaterialTheme.typography.subtitle2)
      // Equal 8dp gaps separate the heading and the two mode sections.
      Spacer(modifier = Modifier.height(8.dp))
      Text("磁性吸附模式 (关闭强制模式):", fontWeight = FontWeight.Medium, style = MaterialTheme.typography.body2)
      // The bullets are a single Text split by newline escapes, so adding a bullet means editing
      // this string rather than adding another composable.
      Text("• 拖拽时可以停留在任意位置\n• 拖拽结束时，距离step 0.5以内会自动吸附\n• 点击轨道时应用相同的磁性吸附规则", style = MaterialTheme.typography.body2)
      Spacer(modifier = Modifier.height(8.dp))
      Text("强制步骤模式 (开启强制模式):", fontWeight = FontWeight.Medium, style = MaterialTheme.typography.body2)
      Text("• 拖拽时始终停留在step上\n• 无法停留在非step位置\n• 点击任何位置都会吸附到最近的step", style = MaterialTheme.typography.body2)
    }
  }
}
