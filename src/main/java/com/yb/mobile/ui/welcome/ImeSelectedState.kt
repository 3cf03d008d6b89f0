/*
 * Builds a Compose boolean state seeded with AppManager.isDefaultInputMethod() when invoked; the
 * value is a snapshot that callers must refresh themselves.
 */
package com.yb.mobile.ui.welcome

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.yb.mobile.utils.AppManager

/**
 * 输入法被选中（设为默认）状态的可变状态提供者。
 * 提供 [Boolean] 类型的可变状态，初始值为本输入法是否已被设为默认输入法。
 */
private class ImeSelectedState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(AppManager.isDefaultInputMethod())
    }
}
