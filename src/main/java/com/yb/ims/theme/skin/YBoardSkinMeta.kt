/*
 * Serializable metadata record describing a skin; tags default to empty, while version and
 * schemaVersion default to 1.
 */
package com.yb.ims.theme.skin

import kotlinx.serialization.Serializable

@Serializable
data class YBoardSkinMeta(
    val name: String,
    val id: String,
    val author: String,
    val description: String,
    val tags: List<String> = emptyList(),
    val cover: String,
    val version: Int = 1,//迭代版本
    val schemaVersion: Int = 1,// 主题模板版本
)
