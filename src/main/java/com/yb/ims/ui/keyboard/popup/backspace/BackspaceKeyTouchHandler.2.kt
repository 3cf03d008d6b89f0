package com.yb.ims.ui.keyboard.popup.backspace

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.style.common.YTextStyle
import com.yb.ims.ui.keyboard.popup.PopupState
import com.yb.mobile.utils.dpToPx
import kotlinx.coroutines.delay

private val plainStyle = YTextStyle(fontSize = 14f, color = "text", bold = true)

private val highlightedStyle = YTextStyle(fontSize = 14f, color = "textOnPrimary", bold = true)

@Composable
fun calculateOffset(
    targetBoundsInView: Rect,
    popupWidth: Float,
    verticalOffset: Float,
    minMargin: Float = scaleDp(0),
    endMargin: Float = scaleDp(0),
    anchorFraction: Float = 0.5f,
): IntOffset {
    val context = LocalContext.current
    val screenWidthPx = context.resources.displayMetrics.widthPixels
    val verticalOffsetPx = dpToPx(verticalOffset)
    val minMarginPx = dpToPx(minMargin)
    val endMarginPx = dpToPx(endMargin)
    val popupWidthPx = dpToPx(popupWidth)
    val targetBottomCenter = targetBoundsInView.center
    // The popup is shifted left so that anchorFraction of its width sits over the target's center
    // x. For example, center 200 px, width 100 px and fraction 0.5 give 150.
    val unclampedX = (targetBottomCenter.x - (popupWidthPx * anchorFraction)).toInt()
    val maxX = screenWidthPx - popupWidthPx.toInt() - minMarginPx
    val minX = minMarginPx
    // coerceIn throws if maxX < minX, which happens when the popup width plus both margins exceeds
    // the screen width.
    val clampedX = unclampedX.coerceIn(minX, maxX)
    // Y is never clamped. Both offsets move the popup upward from the target's center.
    val clampedY = targetBottomCenter.y.toInt() - verticalOffsetPx - endMarginPx
    return IntOffset(clampedX, clampedY)
}

@SuppressLint("RememberReturnType")
@Composable
fun useLongPress(popupState: PopupState): Boolean {
    var isLongPressed by remember { mutableStateOf(false) }
    // A new pointer starts a fresh long-press detection
    remember(PointerId(popupState.pointerId)) {
        isLongPressed = false
    }
    // Changing the pointer or the timeout cancels the pending delay and restarts it. The flag
    // turns true only once a full timeout elapses without interruption.
    LaunchedEffect(PointerId(popupState.pointerId), popupState.handler.longPressTimeout) {
        delay(popupState.handler.longPressTimeout)
        isLongPressed = true
    }

    return isLongPressed
}
