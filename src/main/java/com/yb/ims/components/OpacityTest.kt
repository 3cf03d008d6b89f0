/*
 * Shows a red 120dp square centred over a full-screen green layer, with text that reports the
 * latest touch on that square. A remembered state string starts with a prompt. It switches to the
 * press label when a press begins and to the release label when that press ends. Each change
 * recomposes the Text that reads it.
 */
package com.yb.ims.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

@Composable
fun OpacityTest(modifier: Modifier = Modifier) {
    val recentText = remember { mutableStateOf("测试按键效果") }
    return Box(
        Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {

        Box(
            // background green
            Modifier
                .fillMaxSize()
                .background(Color.Green),
        )

        Box(
            Modifier
                .align(Alignment.Center)
                .background(Color.Red, RoundedCornerShape(6.dp))
                .padding(horizontal = 6.dp)
                .pointerInput(Unit) {
                    // onPress suspends at tryAwaitRelease until the pointer lifts or the gesture
                    // is cancelled, so the release label is set in both cases.
                    detectTapGestures(
                        onPress = {
                            recentText.value = "按下"
                            tryAwaitRelease()
                            recentText.value = "松开"
                        }
                    )
                }
                .size(120.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(recentText.value)
        }
    }
}
