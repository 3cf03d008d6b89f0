/*
 * Turns a Uri into its raw bytes and MIME type: schemes starting with "http" are fetched through
 * downloadImage and read from the returned file, and every other scheme is read through the
 * ContentResolver.
 */
package com.yb.mobile.utils.file

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

/**
 * 获取URI对应的data内容
 * @param context Context 上下文
 * @param uri Uri 统一资源标识符
 * @return 解析后的byte array数据和对应的MIME类型
 * @throws IllegalArgumentException 当下载文件内容失败时
 */
suspend fun universalResolveUriToByteArray(context: Context, uri: Uri): FileDataResolveResult? {
    // This also matches https, and a null scheme falls through to the ContentResolver branch.
    if (uri.scheme?.startsWith("http") == true) {
        val url = uri.toString()
        val res = downloadImage(context, url)
            ?: throw IllegalArgumentException("下载文件内容失败")

        val bytes = res.file.readBytes()
        return FileDataResolveResult(mimeType = res.mimeType, byteArray = bytes)
    } else {
        val contentResolver: ContentResolver = context.contentResolver
        val inputStream = contentResolver.openInputStream(uri)
        val mimeType = contentResolver.getType(uri)

        val bytes = inputStream?.use { it.readBytes() }

        // Returns null, not an exception, when openInputStream gave no stream.
        return bytes?.let { FileDataResolveResult(mimeType = mimeType, byteArray = it) }
    }
}
