/*
 * Shows short text messages at the bottom of the keyboard's box. showToast wraps a message in a
 * ToastModel and emits it on the shared YIMS event emitter. YBoardToast collects those models and
 * keeps the latest in state. A keyed effect then shows it at full opacity, waits for its duration,
 * fades it out over 500 ms and hides it.
 */
package com.yb.ims.ui.float_

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import com.yb.ims.core.YIMS
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.style.common.YTextStyle
import com.yb.ims.ui.imspage.myemoticons.ToastModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun BoxScope.YBoardToast() {
    var showToast by remember { mutableStateOf(false) }
    val yims = YIMS.getInstance()
    val coroutineScope = rememberCoroutineScope()
    var model: ToastModel? by remember { mutableStateOf(null) }
    // Collection is launched into the remembered scope rather than this effect's own scope, so it
    // ends when YBoardToast leaves composition. Each emitted ToastModel replaces model, which
    // restarts the timing effect below.
    LaunchedEffect(yims.eventEmitter) {
        yims.eventEmitter.flowOf(ToastModel::class.java).onEach {
            model = it
        }.launchIn(coroutineScope)
    }
    val alphaAnim = remember { Animatable(1f) }
    // Show the toast at full opacity, keep it for its duration, then fade it out.
    LaunchedEffect(model) {
        // Because the effect is keyed on model, a new toast that arrives mid-fade cancels the old
        // run and snaps opacity back to 1.
        showToast = true
        alphaAnim.snapTo(1f)
        // On first composition model is null, so the delay is 0 and the fade runs with nothing
        // drawn, since the check below hides a missing message.
        delay(model?.duration ?: 0)
        alphaAnim.animateTo(0f, tween(500))
        delay(500)
        showToast = false
    }
    if (showToast && model?.message != null) {
        Text(
            model!!.message, modifier = Modifier.align(Alignment.BottomCenter)
                .alpha(alphaAnim.value)
                .padding(bottom = 80.scaleDp)
                .background(YTheme.colorByName("bgDark"), RoundedCornerShape(6.scaleDp))
                .padding(
                    horizontal = 10.scaleDp,
                    vertical = 5.scaleDp,
                ),
            color = YTheme.colorByName("textOnDark"),
            fontSize = 14.scaleSp,
            fontFamily = YTextStyle.resolveFontFamily(null),
        )
    }
}

fun showToast(
    message: String,
) {
    // The duration is in milliseconds: the message stays visible for 2000 ms, then takes the 500
    // ms fade, so it is on screen for about 2.5 s in total.
    val model = ToastModel(message, 2000, System.currentTimeMillis())
    YIMS.getInstance().eventEmitter.emit(model)
}

/** Shows [message] in the keyboard's toast (YBoardToast) for 2 s. */
fun showYBoardToast(message: String) = showToast(message)
