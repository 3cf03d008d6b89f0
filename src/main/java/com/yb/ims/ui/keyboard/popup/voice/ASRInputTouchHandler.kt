/*
 * Key handler that starts voice input on long press: waitForRelease waits the 300 ms press delay,
 * clears the current composition, then hands the view model to AsrStore.start; the other pointer
 * callbacks and reset do nothing.
 */
package com.yb.ims.ui.keyboard.popup.voice

import androidx.compose.ui.input.pointer.PointerInputChange
import com.yb.ims.core.YIMS
import com.yb.ims.ime.core.RimeKeyNeighbor
import com.yb.ims.util.compose.modifiers.IKeyTouchHandler
import com.yb.ims.util.compose.modifiers.KeyTouchContext
import kotlinx.coroutines.delay

class ASRInputTouchHandler : IKeyTouchHandler {


    /**
     * One value serves as both pressDelay and the wait inside waitForRelease, so the two stay
     * equal.
     */
    private val delayMillis = 300L
    override val pressDelay: Long
        get() = delayMillis

    override fun onPointerDown(context: KeyTouchContext, change: PointerInputChange) {

    }

    override fun onPointerUp(context: KeyTouchContext, change: PointerInputChange) {
    }

    // 长按达到延迟后开始语音识别
    override suspend fun waitForRelease(context: KeyTouchContext) {
        delay(delayMillis)
        // Clearing runs before AsrStore.start, so the composition is gone before the ASR state
        // changes.
        YIMS.getInstance().clearComposition()
        AsrStore.start(YIMS.getInstance().viewModel)
    }


    override fun onPointerMoveNeighbors(
        context: KeyTouchContext,
        change: PointerInputChange,
        keyNeighborInfo: Array<RimeKeyNeighbor>,
    ) {
    }

    override fun reset() {
    }

    override val isEnabled: Boolean
        get() = false
}
