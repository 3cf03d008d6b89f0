package com.yb.ims.util.compose.modifiers.gesture

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun PointerInputScope.detectTapAndPress(
    onPress: suspend PressGestureScope.(Offset) -> Unit,
    onTap: ((Offset) -> Unit)?,
    pressScope: PressGestureScopeImpl
) {
    // The press coroutines are children of this scope, so they are cancelled when detection stops.
    coroutineScope {
        awaitEachGesture {
            // Reset the press state in its own coroutine so the gesture loop is not blocked.
            launch {
                pressScope.reset()
            }

            val down = awaitFirstDown()
            // The down is consumed so other pointer handlers skip this touch.
            down.consume()
            // This is an identity check, so no coroutine is launched when no press handler is
            // given.
            if (onPress !== NoPressGesture) {
                launch {
                    onPress(pressScope, down.position)
                }
            }

            val up = awaitPass(pass = PointerEventPass.Main)
            // Either cancel or release the press depending on whether the pointer went up.
            if (up == null) {
                launch {
                    pressScope.cancel() // tap-up was canceled
                }
            } else {
                up.consume()
                launch {
                    // The flag is set before the unlock, so whatever resumes on the mutex already
                    // sees the release.
                    pressScope.isReleased = true
                    pressScope.mutex.unlock(null)
                }
                onTap?.invoke(up.position)
            }
        }
    }
}
