/*
 * Builds a Compose boolean state seeded with AppManager.isInputMethodEnabled() when invoked; the
 * value is a snapshot, and later system setting changes do not update it.
 */
package com.yb.mobile.ui.welcome

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.yb.mobile.utils.AppManager

/**
 * 输入法启用状态的可变状态提供者。
 * 提供 [Boolean] 类型的可变状态，初始值为输入法是否已启用。
 */
private class ImeEnabledState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(AppManager.isInputMethodEnabled())
    }
}
