/*
 * States of the recognition flow; only Error carries data, a message string.
 */
package com.yb.ims.ui.keyboard.popup.voice

/**
 * ASR 状态机
 */
sealed class AsrState {
    // 1. 权限缺失
    data object PermissionRequired : AsrState()

    // 2. 识别状态
    data object Recording : AsrState()
    data object RecordingEnded : AsrState()
    data object Failure : AsrState()

    // 3. 错误状态，携带具体错误信息
    data class Error(val errorMsg: String) : AsrState()
}
