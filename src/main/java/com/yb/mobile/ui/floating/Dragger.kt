/*
 * Lets the user drag the floating window by dragging its composable. Each drag event shifts the
 * window's layout params by the drag amount, clamps them to the visible display frame and applies
 * them with update(). dragFloatingWindow moves the window on both axes and
 * dragFloatingWindowHorizontal only on x. Both read the window from LocalFloatingWindow, so they
 * only work inside content that provides it.
 */
package com.yb.mobile.ui.floating

import android.graphics.Rect
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput

/**
 * x moves with the drag and y against it, so a downward drag lowers params.y. Each axis is clamped
 * to 0..(frame size minus window size): with a 1080 px wide frame and a 300 px window, x 700
 * dragged by +120 becomes 780. onStart runs on every drag event, not just the first.
 */
internal fun Modifier.dragFloatingWindow(onStart: (() -> Unit)? = null): Modifier = composed {
    val floatWindow = LocalFloatingWindow.current
    val windowParams = remember { floatWindow.params }
    var started by remember { mutableStateOf(false) }
    // The key is Unit, so recomposition never restarts the gesture block, and it keeps the onStart
    // it first captured.
    this.pointerInput(Unit) {
        detectDragGestures(onDrag = { change, dragAmount ->
            change.consume()
            started = true
            onStart?.invoke()

            val windowWidth = floatWindow.container.width
            val windowHeight = floatWindow.container.height
            val windowVisibleDisplayFrame = Rect()
            floatWindow.container.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame)

            // Keep the window inside the visible display frame
            windowParams.x =
                (windowParams.x + dragAmount.x.toInt()).coerceIn(
                    0..(windowVisibleDisplayFrame.width() - windowWidth)
                )
            windowParams.y =
                (windowParams.y - dragAmount.y.toInt()).coerceIn(
                    0..(windowVisibleDisplayFrame.height() - windowHeight)
                )

            floatWindow.update()
        })
    }
}

/**
 * Here dragAmount.x is subtracted, so a drag to the right lowers params.x, while y is left
 * unchanged.
 */
internal fun Modifier.dragFloatingWindowHorizontal(onStart: (() -> Unit)? = null): Modifier = composed {
    val floatWindow = LocalFloatingWindow.current
    val windowParams = remember { floatWindow.params }
    var started by remember { mutableStateOf(false) }
    this.pointerInput(Unit) {
        detectDragGestures(onDrag = { change, dragAmount ->
            change.consume()
            started = true
            onStart?.invoke()

            val windowWidth = floatWindow.container.width
            val windowVisibleDisplayFrame = Rect()
            floatWindow.container.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame)

            // Only the horizontal position follows the drag
            windowParams.x =
                (windowParams.x - dragAmount.x.toInt()).coerceIn(
                    0..(windowVisibleDisplayFrame.width() - windowWidth)
                )

            floatWindow.update()
        })
    }
}
