/*
 * Holds an image's uri, MIME type and id, each of which may be null.
 */
package com.yb.mobile.ui.setting

data class ImgModel(
    val uri: String?,
    val mimeType: String?,
    val id: String?,
)
