package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

//文件ID，文件扩展名
@Serializable
data class MemeGunsGenerateGatewayRequest(
    
    val fileId: String? = null,
    
    val fileExt: String? = null,
    
    val templates: Map<String, List<String>>? = null
)
