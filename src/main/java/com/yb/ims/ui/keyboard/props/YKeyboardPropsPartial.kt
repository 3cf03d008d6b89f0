/*
 * Overrides for YKeyboardProps.merge, where a null field keeps the current value.
 */
package com.yb.ims.ui.keyboard.props

import com.yb.ims.ui.keyboard.KeyboardType

data class YKeyboardPropsPartial(
    val type: KeyboardType? = null,
    val ascii: Boolean? = null,
    val zhMode: LangKbdMode? = null,
    val enMode: LangKbdMode? = null
)
