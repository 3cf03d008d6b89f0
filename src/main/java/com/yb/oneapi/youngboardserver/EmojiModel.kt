package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON missing any key still decodes; absent values stay null.
 */
@Serializable
data class EmojiModel(
  val id: Long? = null, // 表情模型 ID
  val imageId: String? = null, // 图片唯一标识 ID
  val imageUrl: String? = null, // 模型图片地址
  val imageType: String? = null, // 模型图片类型
  val uploadFailReason: String? = null, // 上传失败原因提示
  val uploadAdvice: String? = null, // 上传建议内容
  val systemModel: Boolean? = null, // 是否为系统预置模型
)
