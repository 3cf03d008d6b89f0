package com.yb.ims.util.file

import android.content.Context
import android.net.Uri
import com.yb.ims.network.downloadImage

suspend fun universalResolveUriToByteArray(context: Context, uri: Uri): FileDataResolveResult? {
    // A null scheme or any scheme not starting with "http" is read locally; "https" also starts
    // with "http" and is downloaded.
    if (uri.scheme?.startsWith("http") != true) {
        // uri is a local file. Caution that uri may not always be a file uri. e.g. uri in media library
        val contentResolver = context.contentResolver
        // A null stream leaves data null, so the function returns null instead of throwing.
        val stream = contentResolver.openInputStream(uri)
        val type = contentResolver.getType(uri)
        val data = try {
            stream?.readBytes()
        } finally {
            stream?.close()
        }
        return data?.let { FileDataResolveResult(it, type) }
    } else {
        // uri is an url based resource.
        val (file, mimeType) = (downloadImage(
            context,
            uri.toString()
        ) ?: throw IllegalArgumentException("下载文件内容失败"))
        return FileDataResolveResult(file.readBytes(), mimeType)
    }
}
