/*
 * Shows a static placeholder row (StateUpdateTest) and a state-hoisting demo. AComponent keeps a
 * counter and a background flag in remembered state. Its two buttons change that state, which
 * recomposes AComponent and is logged by LogUtils.e. BComponent receives only a lambda that prints
 * the counter.
 */
package com.yb.ims.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import com.yb.ims.utils.LogUtils

@Composable
fun StateUpdateTest(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
            .clip(RoundedCornerShape(6.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "WIP：StateUpdateTest尚未实现")
    }
}

@Composable
fun AComponent() {
    // 状态提升：所有状态都在父组件中定义
    var count by remember { mutableStateOf(0) }
    var bg by remember { mutableStateOf(false) }
    // 将参数再传递下去
    val click = {
        println("Current count is: $count")
    }

    // This runs on every recomposition of AComponent, which happens when count or bg changes,
    // because both are read in this scope.
    LogUtils.e("A 重组")

    // 根据背景色状态动态选择颜色
    val backgroundColor = if (bg) Color.LightGray else Color.White

    Column(
        modifier = Modifier.background(backgroundColor, RectangleShape), // 应用背景色
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BComponent(click)
        Button(
            onClick = { count++ },
        ) {
            Text("Increment Count, Current count: $count")
        }
        Button(
            onClick = { bg = !bg },
        ) {
            Text("改变背景: $bg")
        }
    }
}

@Composable
fun BComponent(click: () -> Unit) {
    // The button has empty content and only forwards clicks to the parent's lambda.
    Button(click) {}
}
