/*
 * A demo screen that lets you tap through nine window-inset modifiers and see each one's effect. A
 * full-screen white Box holds a half-transparent gray Box that applies the modifier currently
 * chosen by a click counter. Each button press recomposes the screen with the next entry, wrapping
 * back to the first after the last.
 */
package com.yb.ims.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.windowInsetsStartWidth
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

/**
 * The caller's modifier is applied to the outer Box before fillMaxSize, so outside size limits
 * take priority over filling the screen.
 */
@Composable
fun InsetsTrial(
    modifier: Modifier = Modifier
) {
    // count only grows. It is reduced modulo the array size wherever it is read, so with nine
    // entries count 9 selects index 0 again.
    var count by remember { mutableStateOf(0) }

    // 两侧（左、右）安全区域
    val horizontalSide = WindowInsetsSides.Horizontal

    // 修饰器数组
    val modifiers = arrayOf(
        // 系统栏(通知栏手机电池那一块)的内边距
        Modifier.systemBarsPadding(),
        // 自定义安全区域内边距
        Modifier.windowInsetsPadding(
            insets = WindowInsets.systemBars.only(
                sides = horizontalSide + WindowInsetsSides.Top
            )
        ),
        // 手机底部导航栏的内边距
        Modifier.navigationBarsPadding(),
        // IME的内边距
        Modifier.imePadding(),
        // 刘海区的内边距
        Modifier.displayCutoutPadding(),
        // 底部导航栏和IME的内边距
        Modifier
            .navigationBarsPadding()
            .imePadding(),
        // 刘海区的内边距
        Modifier.displayCutoutPadding(),
        // 全屏自定义定宽安全区域
        Modifier.windowInsetsStartWidth(WindowInsets.statusBars),
        // 全屏自定义定高安全区域
        Modifier.windowInsetsTopHeight(WindowInsets.navigationBars),
    )

    // 这里是对屏幕进行视觉分层
    // 大Box是占满全屏的背景，里面的半透明Box应用当前选中的修饰器
    // 里面放了一个按钮，点击切换modifiers数组下标
    Box(
        modifier
            .then(Modifier.fillMaxSize())
            .background(Color.White, RectangleShape),
        contentAlignment = Alignment.Center
    ) {
        // The inset modifier comes before background, so gray is painted only inside the padded
        // area. For windowInsetsStartWidth and windowInsetsTopHeight, the earlier size constraint
        // wins over the later fillMaxSize, so the gray box stays a strip as wide or as tall as
        // that inset.
        Box(Modifier
            .then(modifiers[count % modifiers.size])
            .background(Color.Gray.copy(alpha = 0.5f), RectangleShape)
            .then(Modifier.fillMaxSize()),
            contentAlignment = Alignment.Center
        ) {
            // The button is aligned to the bottom of the gray box, so bottom insets such as
            // imePadding push it up with the box's edge.
            Button(onClick = { count++ }, Modifier.align(Alignment.BottomCenter)) {
                // The label shows the same modulo index used to pick the modifier, from 0 to 8.
                Text(text = "点击切换 ${count % modifiers.size}")
            }
        }
    }


}
