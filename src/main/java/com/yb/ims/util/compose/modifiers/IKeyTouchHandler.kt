/*
 * Defines how a single key handles touch: implementers get pointer-down, neighbor-slide and
 * pointer-up events, each with a shared KeyTouchContext, can be reset, and can suspend until the
 * finger is released. Two default helpers on the context do the shared work: one plays sound and
 * vibration feedback, the other fires the key's press callback.
 */
package com.yb.ims.util.compose.modifiers

import androidx.compose.ui.input.pointer.PointerInputChange
import com.yb.ims.core.YIMS
import com.yb.ims.framework.util.handler
import com.yb.ims.framework.util.vibrate
import com.yb.ims.ime.core.RimeKeyNeighbor
import com.yb.ims.theme.currentTheme
import com.yb.mobile.biz.settings.touch.TouchSettings

interface IKeyTouchHandler {
    val isEnabled: Boolean
    val pressDelay: Long
    // 长按判定时间，默认与 pressDelay 相同
    val longPressTimeout: Long get() = pressDelay
    // 重置触摸事件
    fun reset()
    // 手指按下事件
    fun onPointerDown(context: KeyTouchContext, change: PointerInputChange)
    // 手指松开事件
    fun onPointerUp(context: KeyTouchContext, change: PointerInputChange)
    // 手指滑动邻近按键事件事件
    fun onPointerMoveNeighbors(
        context: KeyTouchContext,
        change: PointerInputChange,
        keyNeighborInfo: Array<RimeKeyNeighbor>
    )

    // 等待释放事件
    suspend fun waitForRelease(context: KeyTouchContext)

    // 按键震动反馈
    fun KeyTouchContext.playPressFeedback(change: PointerInputChange) {
        val theme = currentTheme()
        val keySound = keyConfigState.value.sound

        // ime_sound_feedback
        if (TouchSettings.playSound.get()) {
            // Sound is posted to the handler instead of played inline, and only when the playSound
            // setting is on.
            handler.post {
                playSoundFeedback(theme, keySound)
            }
        }
        currentTheme()
        // ime_vibrate_feedback
        val view = YIMS.getInstance().window!!.window!!.decorView
        // Vibration runs on every call, whatever the sound setting, using the settings' vibration
        // parameters.
        vibrate(
            context = YIMS.getInstance(),
            view = view,
            vibrationParams = TouchSettings.buildVibrationParams()
        )
    }

    // 产生按键点击事件
    fun KeyTouchContext.dispatchKeyTapEvent(keyNeighborInfo: Array<RimeKeyNeighbor>) {
        // The current onPress is read from eventState at tap time and receives metaState plus
        // neighbor info.
        this.eventState.value.onPress(this.metaState, neighborInfo = keyNeighborInfo)
    }
}
