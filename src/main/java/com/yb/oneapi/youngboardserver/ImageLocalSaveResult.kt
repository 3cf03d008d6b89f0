package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

// resultList 列表中的单条保存结果
@Serializable
data class ImageLocalSaveResult(
    val imageUrl: String? = null,
    val imageExt: String? = null
)
