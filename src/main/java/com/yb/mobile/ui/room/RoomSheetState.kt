package com.yb.mobile.ui.room

/**
 * 房间 Sheet 状态
 */
data class RoomSheetState(
    val showSheet: Boolean = false
)
