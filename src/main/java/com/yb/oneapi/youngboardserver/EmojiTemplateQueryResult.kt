/*
 * Serializable response with a success flag, an error message and a list of MemeGunsTemplate
 * results; each field defaults to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class EmojiTemplateQueryResult(
    val success:Boolean?=null,// 是否成功
    val errorMsg:String?=null,// 错误信息
    val result:List<MemeGunsTemplate>?=null
)
