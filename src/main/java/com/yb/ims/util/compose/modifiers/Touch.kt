/*
 * Turns raw pointer input into press, long-press and release callbacks. Each gesture consumes its
 * down, sets the pressed flag and calls onPress. If the pointer is held long enough, onLongPress
 * runs in a coroutine while the pointer is followed until it lifts or the gesture is cancelled.
 * The release then goes to one of two callbacks, and any long-press coroutine is cancelled. Layout
 * bounds serve only to log the pointer position.
 */
package com.yb.ims.util.compose.modifiers

import androidx.compose.foundation.gestures.awaitDragOrCancellation
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import com.yb.ims.util.compose.modifiers.gesture.awaitLongPressOrCancellation
import com.yb.ims.utils.LogUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Composable
internal fun Modifier.touch(
    enabled: Boolean = true,
    onPress: (PointerInputChange) -> Unit = {},
    onLongPress: suspend () -> Unit = {},
    onLongRelease: ((PointerInputChange) -> Unit)? = null,
    onRelease: (PointerInputChange) -> Unit = {},
): Modifier {
    // When disabled, the receiver comes back unchanged and no state or pointer handling is set up.
    if (!enabled) return this
    val isPressed = remember {
        mutableStateOf(false)
    }
    // Kept across gestures so the next down can cancel a long-press action still running from the
    // previous gesture.
    var longPressJob by remember { mutableStateOf<Job?>(null) }
    val coroutineScope = rememberCoroutineScope()
    // Adding its topLeft to a local position gives root coordinates, e.g. (10,5) inside bounds at
    // (100,200) logs (110,205).
    var buttonBounds by remember { mutableStateOf(Rect(Offset.Zero, Size.Zero)) }

    return this
        .onGloballyPositioned { coordinates ->
            buttonBounds = coordinates.boundsInRoot()
        }
        .pointerInput(enabled) {
            awaitEachGesture {
                val start = System.currentTimeMillis()

                val down = awaitFirstDown()
                longPressJob?.cancel()
                LogUtils.e("${System.currentTimeMillis() - start}ms")
                LogUtils.e("pointerPos: ${down.position + buttonBounds.topLeft}")

                // consume the down event
                down.consume()
                isPressed.value = true
                onPress(down)

                // Without a long press this stays the down change, so onRelease receives the down
                // event itself.
                var upOrCancel: PointerInputChange = down
                var isLongPress = false
                viewConfiguration.longPressTimeoutMillis

                val longPress = awaitLongPressOrCancellation(down.id)

                if (longPress != null) {
                    longPressJob = coroutineScope.launch {
                        onLongPress()
                    }
                    isLongPress = true

                    // follow the pointer while it stays pressed; the last pressed change is released
                    do {
                        val drag = awaitDragOrCancellation(down.id)
                        if (drag != null && drag.pressed) {
                            upOrCancel = drag
                        }
                    } while (drag != null && drag.pressed)
                }

                // onLongRelease replaces onRelease only when a long press happened and the
                // callback was given; otherwise a long press still ends in onRelease.
                if (isLongPress && onLongRelease != null) {
                    onLongRelease(upOrCancel)
                } else {
                    onRelease(upOrCancel)
                }

                // Stops onLongPress if it is still suspended when the gesture ends.
                longPressJob?.cancel()
                LogUtils.e("Cancel")
                isPressed.value = false
            }
        }
}
