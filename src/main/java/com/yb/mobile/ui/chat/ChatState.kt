/*
 * Chat settings, with the speaker switched off by default.
 */
package com.yb.mobile.ui.chat

data class ChatState(
    val speakerOn: Boolean = false,
)
