/*
 * Tracks a single touch gesture on a keyboard key and drives the shared key popup from it. On
 * placement, each key records its root bounds in KeyTouchContext.instances by key code, so a touch
 * can be measured against the key and its neighbours. touchWithPopup publishes a PopupState to the
 * popup view model at the down and updates it on moves. On release, it asks the handler to
 * dispatch either a tap or a long press, depending on how long the key was held, then clears the
 * popup. Only one popup state exists at a time, so a new press first commits the previous one as a
 * tap.
 */
package com.yb.ims.util.compose.modifiers

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalDensity

import com.yb.ims.biz.neighbors
import com.yb.ims.ime.core.RimeKeyMapping
import com.yb.ims.ime.core.RimeKeyNeighbor
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.ui.keyboard.popup.LocalKeyTouchPopup
import com.yb.ims.ui.keyboard.popup.PopupState
import com.yb.ims.ui.keyboard.popup.PopupViewModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.math.sqrt

/**
 * Returns true only while the popup view model holds a state whose pointerId matches this change;
 * with no popup state it returns false.
 */
private fun isSamePointer(model: PopupViewModel, change: PointerInputChange): Boolean {
    return model.state.value?.let { p ->
        p.pointerId == change.id
    } ?: false
}

/**
 * isEnabled is false, so touchWithPopup treats every move and release as inside the key. A release
 * held for at least pressDelay sends the neighbour info as a "LongPress" through onPress.
 */
val DefaultTouchHandler: IKeyTouchHandler = object : IKeyTouchHandler {
    override fun onPointerMoveNeighbors(
        context: KeyTouchContext,
        change: PointerInputChange,
        keyNeighborInfo: Array<RimeKeyNeighbor>
    ) {
        context.eventState.value.onPress(context.metaState, "LongPress", keyNeighborInfo)
    }

    override fun onPointerDown(context: KeyTouchContext, change: PointerInputChange) {}

    override fun onPointerUp(context: KeyTouchContext, change: PointerInputChange) {}

    override val isEnabled: Boolean = false

    // Compared in touchWithPopup with the milliseconds elapsed since the down.
    override val pressDelay: Long = 0x1f4

    override suspend fun waitForRelease(context: KeyTouchContext) {}

    override fun reset() {}
}

/** DefaultTouchHandler under the name the key handlers read it by. */
@get:JvmName("defaultTouchHandlerAlias")
val defaultTouchHandler: IKeyTouchHandler get() = DefaultTouchHandler

/** The hold time (ms) after which a key press counts as a long press, the handlers' pressDelay. */
val longPressDelay: Long get() = DefaultTouchHandler.pressDelay

/**
 * Same as DefaultTouchHandler except isEnabled is true, so moves and releases count only while
 * inside the key's shifted bounds.
 */
val SymbolTouchHandler: IKeyTouchHandler = object : IKeyTouchHandler {
    override fun onPointerMoveNeighbors(
        context: KeyTouchContext,
        change: PointerInputChange,
        keyNeighborInfo: Array<RimeKeyNeighbor>
    ) {
        context.eventState.value.onPress(context.metaState, "LongPress", keyNeighborInfo)
    }

    override fun onPointerDown(context: KeyTouchContext, change: PointerInputChange) {}

    override fun onPointerUp(context: KeyTouchContext, change: PointerInputChange) {}

    override val isEnabled: Boolean = true

    override val pressDelay: Long = 0x1f4

    override suspend fun waitForRelease(context: KeyTouchContext) {}

    override fun reset() {}
}

/** SymbolTouchHandler under the name the symbol grid reads it by. */
@get:JvmName("symbolTouchHandlerAlias")
val symbolTouchHandler: IKeyTouchHandler get() = SymbolTouchHandler


/**
 * Changes isPressed and the shared popup state over the course of each gesture, and hands taps and
 * long presses to handler.
 */
@Composable
fun Modifier.touchWithPopup(
    isPressed: MutableState<Boolean>,
    ctx: KeyTouchContext,
    handler: IKeyTouchHandler
): Modifier {
    // Pixels per dp, used to turn the dpRate * 4 upward shift into pixels.
    val dpi = LocalDensity.current.density
    // Passed as state into PopupState, so the popup sees bounds from later placements.
    val buttonBounds = remember { mutableStateOf(Rect(0f, 200f, 100f, 400f)) }
    val popupViewModel = LocalKeyTouchPopup.current
    val selectedIndexState = remember { mutableStateOf(-1) }
    // Holds the waitForRelease coroutine so it can be cancelled when the gesture ends.
    val pressJob = remember { mutableStateOf<Job?>(null) }
    val coroutineScope = rememberCoroutineScope()
    return this.onPlaced {
        val rect = it.findRootCoordinates().localBoundingBoxOf(it, true)
        // The shifted rect is used for hit testing, while the unshifted rect goes into the map
        // that all keys share.
        buttonBounds.value = rect.translate(0f, -LayoutModeInfo.current.dpRate * 4 * dpi)
        KeyTouchContext.instances[ctx.eventState.value.code] = rect
    }.pointerInput(ctx) {
        awaitEachGesture {
            val down = awaitFirstDown()
            // The same upward shift is applied to the touch point before measuring distances.
            val p = down.position - Offset(0f, LayoutModeInfo.current.dpRate * 4 * dpi)
            // Distances of the touch to this key and its neighbours, relative to the key sizes.
            val ng = KeyTouchContext.instances[ctx.eventState.value.code]?.let { mod ->
                neighbors[ctx.eventState.value.code]?.toSet()?.let { k ->
                    val neighbors = KeyTouchContext.instances.filterKeys { k.contains(it) }
                    // Squared length of the key's diagonal.
                    val r2 = (Offset(mod.right, mod.bottom) - mod.topLeft).getDistanceSquared()
                    // topLeft + p - center equals p minus half the key size, so sqrt(r1 / r2) is
                    // the distance from the key centre over the diagonal. On a 100x50 key, a touch
                    // at (100,50) gives r1=3125 and r2=12500, so 0.5.
                    val r1 = Offset(
                        mod.topLeft.x + (p.x - mod.center.x),
                        mod.topLeft.y + (p.y - mod.center.y)
                    ).getDistanceSquared()
                    val own = listOf(RimeKeyNeighbor(RimeKeyMapping.toRimeKeysym(ctx.eventState.value.code), sqrt(r1 / r2)))
                    // Each neighbour's distance runs from the touch in root coordinates to the
                    // neighbour's centre, over the centre-to-centre distance; a touch at this
                    // key's centre gives 1.0. The list is sorted ascending and this key's entry is
                    // appended last. It is empty if the key is unplaced or has no neighbours
                    // entry.
                    neighbors.map { (k, b) ->
                        RimeKeyNeighbor(RimeKeyMapping.toRimeKeysym(k), sqrt(Offset(b.center.x - p.x - mod.topLeft.x, b.center.y - p.y - mod.topLeft.y).getDistanceSquared() / (b.center - mod.center).getDistanceSquared()))
                    }.sortedBy { it.distance }
                        .plus(own)
                        .toTypedArray()
                }
            } ?: arrayOf()
            handler.onPointerUp(ctx, down)
            // Start time for the long-press decision on release.
            val millis = System.currentTimeMillis()
            pressJob.value = coroutineScope.launch { handler.waitForRelease(ctx) }
            // Marks the down as handled for other pointer handlers.
            down.consume()
            isPressed.value = true
            selectedIndexState.value = -1

            // Captured once, so the hit area stays fixed for this gesture.
            val targetBounds = buttonBounds.value
            var currentPopupState: PopupState? =
                PopupState(down.id, millis, ctx, handler, buttonBounds, down.position, ng)
            // A popup still held by another press is reset and dispatched as a tap before it is
            // replaced.
            popupViewModel.state.value?.also { previous ->
                previous.handler.reset()
                with(previous.handler) { previous.keyTouchContext.dispatchKeyTapEvent(previous.rimeKeyNeighborInfo) }
            }
            // From here, isSamePointer holds for this gesture until another down replaces the
            // state.
            popupViewModel.update { currentPopupState }

            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Main)
                if (event.type == PointerEventType.Move) {
                    val change = event.changes.first()
                    val p = change.position
                    // Adding the bounds' top-left turns the local position into root coordinates
                    // for comparison with targetBounds.
                    val c = p + Offset(
                        buttonBounds.value.left,
                        buttonBounds.value.top
                    )
                    // A move outside an enabled handler's bounds falls through to break, ending
                    // the gesture with no dispatch.
                    if (!handler.isEnabled || targetBounds.contains(c)) {
                        currentPopupState = currentPopupState?.copy(pointerPos = p)
                        // Only the gesture that still owns the popup updates it.
                        if (isSamePointer(popupViewModel, down)) {
                            popupViewModel.update {
                                currentPopupState
                            }

                            handler.onPointerDown(ctx, change)
                        }
                        continue
                    }
                } else if (event.type == PointerEventType.Release) {
                    // Held at least pressDelay → onPointerMoveNeighbors; shorter →
                    // dispatchKeyTapEvent. Both are skipped if another press took the popup.
                    val t = System.currentTimeMillis() - millis
                    if (isSamePointer(popupViewModel, down)) {
                        val change = event.changes.first()
                        val offset =
                            change.position + Offset(
                                buttonBounds.value.left,
                                buttonBounds.value.top
                            )
                        if (!handler.isEnabled || targetBounds.contains(offset)) {
                            if (t >= handler.pressDelay) {
                                handler.onPointerMoveNeighbors(ctx, change, ng)
                            } else {
                                with(handler) { ctx.dispatchKeyTapEvent(ng) }
                            }
                        }
                    }
                } else if (event.type != PointerEventType.Exit) {
                    continue
                }
                break
            }
            currentPopupState = null
            // Cleared only if still owned, so a newer key's popup survives.
            if (isSamePointer(popupViewModel, down)) {
                popupViewModel.update {
                    null
                }
            }
            // Stops waitForRelease and releases the pressed look.
            pressJob.value?.cancel()
            isPressed.value = false
        }
    }
}
