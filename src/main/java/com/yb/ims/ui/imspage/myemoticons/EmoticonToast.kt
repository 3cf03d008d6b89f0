/*
 * Shows a centered toast that fades out, driven by the ToastModel in the shared state. Each new
 * value shows the toast at full opacity, waits for the model's duration, fades it over 500 ms and
 * then hides it.
 */
package com.yb.ims.ui.imspage.myemoticons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.material.Text
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.style.common.YTextStyle
import kotlinx.coroutines.delay

@Composable
fun EmoticonToast(
    toastState: MutableState<ToastModel?>
) {
    val visible = remember { mutableStateOf(false) }
    val alpha = remember { Animatable(1f) }
    // The effect is keyed on the model, so a new toast cancels a running fade and restarts the
    // sequence from the top.
    LaunchedEffect(toastState.value) {
        visible.value = true
        // The previous fade leaves opacity at 0, so without this reset a new toast would stay
        // invisible.
        alpha.snapTo(1f)
        // A null model or null duration means no wait, so the fade starts at once. This happens on
        // first composition, when the state is still empty.
        delay(toastState.value?.duration ?: 0)
        alpha.animateTo(0f, animationSpec = tween(500)) // 渐隐时间
        delay(500) // 给视图消失留一点时间
        visible.value = false
    }
    // Both flags gate drawing: the effect must mark the toast visible, and the state must still
    // hold a message.
    if (visible.value) {
        toastState.value?.message?.let { message ->
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = message,
                    modifier = Modifier
                        .alpha(alpha.value)
                        .padding(bottom = 80.scaleDp)
                        .background(YTheme.getColor("bgDark"))
                        .padding(
                            horizontal = 10.scaleDp,
                            vertical = 5.scaleDp
                        ),
                    fontSize = 14.scaleSp,
                    fontFamily = YTextStyle.resolveFontFamily(),
                    color = YTheme.getColor("textOnDark"),
                )
            }
        }
    }
}
