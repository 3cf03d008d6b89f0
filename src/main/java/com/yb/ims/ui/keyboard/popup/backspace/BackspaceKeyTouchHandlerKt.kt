/*
 * Positions a popup above a touched key and reports whether a pointer has been held past the
 * long-press delay. computePopupOffset converts its dp inputs to pixels, centers the popup on the
 * target and keeps it inside the screen width. useLongPress restarts its timer for each new
 * pointer id.
 */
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import com.yb.ims.theme.helper.toLayoutDp
import com.yb.ims.ui.keyboard.popup.PopupState
import com.yb.ims.util.compose.modifiers.longPressDelay
import com.yb.mobile.utils.toPixels
import kotlinx.coroutines.delay

@Composable
fun computePopupOffset(
    targetBoundsInView: Rect,
    popupWidth: Dp,
    verticalOffset: Dp,
    horizontalInset: Dp = 0.toLayoutDp(),
    verticalSpacing: Dp = 0.toLayoutDp(),
    anchorFraction: Float = 0.5f
): IntOffset {
    val screenW = LocalContext.current.resources.displayMetrics.widthPixels
    val verticalOffset = verticalOffset.toPixels()
    val horizontalInset = horizontalInset.toPixels()
    val verticalSpacing = verticalSpacing.toPixels()
    val center = targetBoundsInView.center

    val popupWidth = popupWidth.toPixels()
    // For example, center.x 100, width 60 px and fraction 0.5 give 70, which is then clamped to
    // the range from the inset to screenW minus width minus inset. coerceIn throws if the popup
    // plus both insets is wider than the screen.
    val x = (center.x - popupWidth * anchorFraction)
        .toInt()
        .coerceIn(
            horizontalInset,
            screenW - popupWidth - horizontalInset
        )
    // y is not clamped, so it can be negative for keys near the top.
    val y = center.y.toInt() - verticalOffset - verticalSpacing

    return IntOffset(x, y)
}

@SuppressLint("RememberReturnType")
@Composable
fun useLongPress(popupState: PopupState): Boolean {
    var isLongPressed by remember { mutableStateOf(false) }

    val key = PointerId(popupState.pointerId)
    // Reset the flag whenever a new pointer takes over
    remember(key) { isLongPressed = false }
    // Changing the key cancels the pending delay, so the flag turns true only if one pointer stays
    // down for the full longPressDelay.
    LaunchedEffect(key) {
        delay(longPressDelay)
        isLongPressed = true
    }

    return isLongPressed
}
