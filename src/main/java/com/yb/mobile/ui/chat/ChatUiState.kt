package com.yb.mobile.ui.chat

/**
 * 功能：界面状态
 */
data class ChatUiState (
    /**表情全屏*/
    val emojiFullscreen: Boolean = false,
    val emojiUrl: String = "",
    /**录音全屏*/
    val voiceFullScreen: Boolean = false,
    val voiceTouchState: Int = 0,
)
