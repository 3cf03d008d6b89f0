/*
 * Holds one published emoji entry: its template and template use count, name, type and URL,
 * publisher, square name, like count, whether the current user liked it, and the template's cover
 * and image lists. Every field is nullable, so readers must check for null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so the generated serializer accepts input that lacks any key.
 * Unless the Json instance sets encodeDefaults, fields left at null are left out when encoding.
 */
@Serializable
data class EmojiInSquare(
    val id: Long? = null,
    /**
     * 表情id
     */
    val emojiId: Long? = null,
    /**
     * 模板id
     */
    val templateId: Long? = null,
    /**
     * 模板使用次数
     */
    val templateUseCount: Long? = null,
    /**
     * 表情名称
     */
    val contentName: String? = null,
    /**
     * 表情类型
     */
    val contentType: String? = null,
    /**
     * 表情url
     */
    val emojiUrl: String? = null,
    /**
     * 发布时间
     */
    val publishTime: Long? = null,
    /**
     * 发布用户Id
     */
    val publishUserId: String? = null,
    /**
     * 发布用户昵称
     */
    val publishUserName: String? = null,
    /**
     * 发布广场名称
     */
    val squareName: String? = null,
    /**
     * 点赞数量
     */
    val emojiLikeCount: Long? = null,
    /**
     * 是否被自己点赞过
     */
    val likedByMyself: Boolean? = null,
    /**
     * 封面图片ID
     */
    val templateCoverImageId: String? = null,
    /**
     * 模板图片ID列表
     */
    val templateImageIdList: List<String>? = null,
    /**
     * 模板图片URL列表
     */
    val templateImageUrlList: List<String>? = null,
)
