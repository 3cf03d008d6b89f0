/*
 * Serializable share payload that points at a file by URI, with an optional type.
 */
package com.yb.ims.framework.share

import kotlinx.serialization.Serializable

@Serializable
data class FileShareData (
    var uri : String, //分享文件地址
    var type: String? = null,
)
