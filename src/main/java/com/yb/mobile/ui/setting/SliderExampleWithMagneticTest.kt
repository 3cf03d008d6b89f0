/*
 * Renders a demo screen where one remembered float, starting at 5, drives two EnhancedSlider
 * instances over 0 to 10: the first has forceSnapToSteps off and the second has it on. Both write
 * back into the same state, so moving either slider moves the other, and the header text shows
 * that shared value. A switch flips a remembered flag that sets each slider's magneticThreshold to
 * 0.1f or 0f. A card at the bottom shows a fixed guide string.
 */
package com.yb.mobile.ui.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * 带功能测试的滑块示例
 * 用于演示磁性吸附、触觉反馈和步骤模式的完整功能
 */
@Composable
private fun SliderExampleWithMagneticTest() {
    // 状态变量
    var sliderValue by remember { mutableStateOf(5f) }
    // Read when each slider is built: true passes 0.1f as magneticThreshold and false passes 0f.
    // The switch below is its only writer.
    var magneticEnabled by remember { mutableStateOf(true) }
    var stepMode by remember { mutableStateOf(false) }

    // Both sliders take sliderValue and assign back to it, so they always show the same position
    // and the label above updates as either one moves.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp)
    ) {
        // 当前值显示
        Text("音量级别: $sliderValue")
        Text("当前模式: ${if (stepMode) "强制步骤模式" else "磁性吸附模式"}")
        Spacer(modifier = Modifier.height(16.dp))

        // 增强型滑块 - 普通模式
        EnhancedSlider(
            value = sliderValue,
            onValueChange = { sliderValue = it },
            valueRange = 0f..10f,
            magneticThreshold = if (magneticEnabled) 0.1f else 0f,
            steps = 10,  // 0-10共11个值，添加9个刻度
            trackHeight = 6.dp,
            thumbRadius = 12.dp,
            forceSnapToSteps = false,
            modifier = Modifier.fillMaxWidth()
        )

        // 增强型滑块 - 步骤模式
        EnhancedSlider(
            value = sliderValue,
            onValueChange = { sliderValue = it },
            valueRange = 0f..10f,
            magneticThreshold = if (magneticEnabled) 0.1f else 0f,
            steps = 10,
            trackHeight = 6.dp,
            thumbRadius = 12.dp,
            forceSnapToSteps = true,  // 强制步骤模式
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(16.dp))

        // 功能开关
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Toggling here changes magneticEnabled, and both sliders are recomposed with the new
            // threshold because they read it directly.
            Switch(
                checked = magneticEnabled,
                onCheckedChange = { magneticEnabled = it }
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text("启用滑块")
        }

        // Together these two spacers leave a 24 dp gap before the guide card.
        Spacer(modifier = Modifier.height(8.dp))
        Spacer(modifier = Modifier.height(16.dp))

        // 使用说明
        Card(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = MaterialTheme.colors.surface
        ) {
            Text(
                text = getSliderGuideText(),
                color = Color.Black,
                style = MaterialTheme.typography.body2
            )
        }
    }
}

/**
 * Returns constant text. trimIndent removes the indent the raw string's lines share and drops its
 * first and last blank lines, so the card shows the text flush left.
 */
private fun getSliderGuideText(): String {
    return """
        增强型滑块功能说明：
        
        1. 磁性吸附功能：
           - 开启时，滑块会在刻度点上吸附
           - 松手后会自动吸附到最近的刻度点
           - 提供触觉反馈增强体验
        
        2. 强制步骤模式：
           - 下方滑块使用 forceStepMode=true
           - 滑块会强制定位在刻度点上
           - 提供更加精确的控制体验
           
        3. 触觉反馈：
           - 在某些支持振动的设备上
           - 当滑块吸附到刻度时会有轻微振动
           - 增强交互体验
    """.trimIndent()
}
