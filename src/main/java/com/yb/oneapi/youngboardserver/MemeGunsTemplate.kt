package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so a payload missing any key still decodes and the
 * absent fields read as null. Callers must null-check each one; nothing here requires the image
 * lists to share a length.
 */
@Serializable
data class MemeGunsTemplate(
    val id: Long? = null,  // ID
    val gmtCreate: Long? = null,  // 创建时间
    val gmtModified: Long? = null,  // 修改时间
    val userId: String? = null,  // 用户 ID
    val userName: String? = null,  // 用户名
    val memeGunsType: String? = null,  // 模板类型
    val memeGunsName: String? = null,  // 模板名称
    val templateCode: String? = null,  // 模板码
    val templateName: String? = null,  // 模板名称
    val groupCode: String? = null,  // 模板组ID
    val groupName: String? = null,  // 模板组名称
    val coverImageId: String? = null,  // 封面图ID
    val coverImageUrl: String? = null,  // 封面图链接
    val dynamicCoverImageId: String? = null,  // 动态封面图ID
    val dynamicCoverImageUrl: String? = null,  // 动态封面图链接
    val status: String? = null,  // 状态
    val templateImageIdList: List<String>? = null,  // 模板列表图片ID集合
    val templateImageExtList: List<String>? = null,  // 模板图片扩展名集合
    val templateImageUrlList: List<String>? = null,  // 模板图片链接集合
    val templatePathList: List<String>? = null,  // 模板路径集合
    val templateEmotionList: List<String>? = null,  // 模板情感列表
    val memeGunsTemplateStickerList: List<MemeGunsTemplateStickers>? = null, // 模板贴纸列表
    val published: Boolean? = null, // 是否发布
    val isPublic: Boolean? = null, // 是否公开
    val useCount: Long? = null, // 模板使用次数
)
