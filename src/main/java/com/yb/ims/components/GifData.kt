package com.yb.ims.components

/**
 * Holds a GIF's numeric id together with its source URI string.
 */
data class GifData(
    val id: Int, // GIF 的ID
    val resourceUri: String // GIF 的原始Uri
)
