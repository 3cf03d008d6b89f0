package com.yb.ims.util.compose.modifiers.gesture

import androidx.compose.foundation.gestures.GestureCancellationException
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation as awaitFoundationLongPress
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Density
import com.yb.ims.util.spm.Spm
import com.yb.mobile.ui.base.noRippleClickable as noRippleClickableBase
import kotlinx.coroutines.sync.Mutex

/** Waits until [pointerId] is held for the long-press timeout; null when it is lifted or cancelled first. */
suspend fun AwaitPointerEventScope.awaitLongPressOrCancellation(pointerId: PointerId): PointerInputChange? =
    awaitFoundationLongPress(pointerId)

suspend fun AwaitPointerEventScope.awaitLongPressOrCancel(pointerId: PointerId): PointerInputChange? =
    awaitLongPressOrCancellation(pointerId)

/** Waits for the up of the pressed pointer in [pass]; null when the gesture is cancelled (consumed or moved out). */
internal suspend fun AwaitPointerEventScope.awaitPass(pass: PointerEventPass = PointerEventPass.Main): PointerInputChange? =
    waitForUpOrCancellation(pass)

/** The press handler that does nothing; detectTapAndPress skips it. */
internal val NoPressGesture: suspend PressGestureScope.(Offset) -> Unit = { }

/** A click without ripple that also sends the default Spm click with [spmParams]. */
fun Modifier.noRippleClickable(spmParams: Map<String, String>, onClick: () -> Unit): Modifier =
    noRippleClickableBase {
        onClick()
        Spm.sendDefaultClick(spmParams)
    }

/** The press scope of detectTapAndPress: the press waits on [mutex], which a release or cancel unlocks. */
internal class PressGestureScopeImpl(density: Density) : PressGestureScope, Density by density {
    var isReleased = false
    var isCanceled = false
    val mutex = Mutex(locked = false)

    /** Called when the press is cancelled. */
    fun cancel() {
        isCanceled = true
        if (mutex.isLocked) mutex.unlock()
    }

    /** Called when the pointer is lifted. */
    fun release() {
        isReleased = true
        if (mutex.isLocked) mutex.unlock()
    }

    /** Called when a new gesture starts. */
    suspend fun reset() {
        mutex.lock()
        isReleased = false
        isCanceled = false
    }

    override suspend fun awaitRelease() {
        if (!tryAwaitRelease()) throw GestureCancellationException("The press gesture was canceled.")
    }

    override suspend fun tryAwaitRelease(): Boolean {
        if (!isReleased && !isCanceled) {
            mutex.lock()
            mutex.unlock()
        }
        return isReleased
    }
}
