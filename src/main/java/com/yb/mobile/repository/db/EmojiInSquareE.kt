package com.yb.mobile.repository.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 广场表情数据
 * @property id 数据主键
 * @property emojiId 表情ID
 * @property publishTime 发布时间
 * @property templateUseCount 模板使用次数
 * @property contentName 表情名称
 * @property contentType 表情类型
 * @property emojiUrl 表情文件地址
 * @property publishUserName 发布者昵称
 * @property squareName 广场名称
 * @property emojiLikeCount 表情被点赞数
 * @property likedByMyself true-用户已经点赞，false-否
 */
@Entity
data class EmojiInSquareE(
    @PrimaryKey val id: Long,
    val emojiId: Long,
    val publishTime: Long,
    val templateUseCount: Long,
    val contentName: String,
    val contentType: String,
    val emojiUrl: String,
    val publishUserName: String,
    val squareName: String,
    var emojiLikeCount: Long,
    var likedByMyself: Boolean,
)
