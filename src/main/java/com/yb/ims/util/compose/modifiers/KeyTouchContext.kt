package com.yb.ims.util.compose.modifiers

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import com.yb.ims.theme.skin.YKeyConfig
import com.yb.ims.ui.keyboard.YBoardKey
import com.yb.ims.ui.keyboard.YBoardKeyTapEvent

/**
 * 键盘触摸上下文类，用于封装键盘触摸相关的状态信息。
 *
 * @property key YBoardKey 实例，代表键盘上的一个键。
 * @property metaState State<Int> 状态对象，持有键盘的元状态（如Ctrl键、Shift键等）。
 * @property eventState State<YBoardKeyTapEvent> 状态对象，持有键盘键被触摸时的事件信息。
 * @property keyConfigState State<YKeyConfig> 状态对象，持有键盘键的配置信息。
 */
data class KeyTouchContext(
    val key: YBoardKey,
    val metaState: State<Int>,
    val eventState: State<YBoardKeyTapEvent>,
    val keyConfigState: State<YKeyConfig>,
) {
    /**
     * 获取当前的事件状态。
     *
     * @return YBoardKeyTapEvent 当前的键盘键触摸事件。
     */
    fun getEventState(): YBoardKeyTapEvent {
        // Reading State.value inside composition or a snapshot observer subscribes the reader to
        // later changes.
        return eventState.value
    }

    companion object {
        /**
         * This map is shared by every instance, and iteration follows insertion order.
         */
        val instances = LinkedHashMap<Int, Rect>()
    }
}
