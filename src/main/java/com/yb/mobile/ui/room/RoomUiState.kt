package com.yb.mobile.ui.room

/**
 * “结伴”按钮是否可用，默认可用
 */
data class RoomUiState(
    val companionEnabled: Boolean = true
)
