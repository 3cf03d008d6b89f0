/*
 * Keyboard settings, defaulting to the Lang type, non-ASCII input and T26 layouts.
 */
package com.yb.ims.ui.keyboard.props

import com.yb.ims.ui.keyboard.KeyboardType

data class YKeyboardProps(
    val type: KeyboardType = KeyboardType.Lang,
    val ascii: Boolean = false,
    val zhMode: LangKbdMode = LangKbdMode.T26,
    val enMode: LangKbdMode = LangKbdMode.T26
) {
    /**
     * Null partial fields keep current values; a partial with only ascii = true changes only
     * ascii.
     */
    fun merge(partial: YKeyboardPropsPartial) = YKeyboardProps(
        type = partial.type ?: type,
        ascii = partial.ascii ?: ascii,
        zhMode = partial.zhMode ?: zhMode,
        enMode = partial.enMode ?: enMode
    )
}
