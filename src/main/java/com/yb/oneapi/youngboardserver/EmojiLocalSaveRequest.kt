package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * 保存表情到表情包收藏请求
 */
@Serializable
data class EmojiLocalSaveRequest(
    val emojiIdList: List<Long>? = null,
)
