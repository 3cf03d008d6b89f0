package com.yb.ims.core.types

/**
 * 文本选择状态
 */
data class SelectionState(
    val oldSelStart: Int,
    val oldSelEnd: Int,
    val newSelStart: Int,
    val newSelEnd: Int,
    val candidatesStart: Int,
    val candidatesEnd: Int
)
