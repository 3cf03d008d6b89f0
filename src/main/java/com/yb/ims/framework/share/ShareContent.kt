/*
 * Everything a share may need to carry. Every field is optional and defaults to null. Because this
 * is a data class with a ByteArray field, equals and hashCode compare image by reference, not by
 * its bytes.
 */
package com.yb.ims.framework.share

data class ShareContent constructor(
    val content: String? = null, //文字内容
    internal val fileProviderAuthority: String? = null, //provider路径
    val contentType: String? = null, //类型
    val title: String? = null, //标题
    val url: String? = null, //超链接内容
    val image: ByteArray? = null, //图片byte[]内容
    internal val localImageUrl: String? = null, //本地图片路径
    internal val extraInfo: HashMap<String, Any>? = null, //额外信息
    val thumbUrl: String? = null, //缩略图url
)
