package com.yb.oneapi.utils

import android.content.Context
import android.net.Uri
import com.alipay.mobile.common.nbnet.api.NBNetFactory
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadCallback
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadRequest
import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadResponse

/**
 * The bizType must match the upload's; e.g. fileId abc gives
 * .../yboard_emoticon/afts/file/abc/original.
 */
fun buildFileUrl(fileId: String, bizType: String): String {
    return "${System.getProperty("yboard.server") ?: "https://mdn.alipayobjects.com"}/${bizType}/afts/file/${fileId}/original"
}

/** [buildFileUrl] of this file id. */
@JvmName("buildFileUrlOf")
fun String.buildFileUrl(bizType: String): String = buildFileUrl(this, bizType)

/** The download URL of an uploaded file, as [buildFileUrl]. */
fun aftsFileUrl(fileId: String, bizType: String): String = buildFileUrl(fileId, bizType)

/**
 * Uploads [rawBytes] under the business type [category]. [expireDays] is how long the caller needs
 * the file; the upload request has no field for it, so the file is kept as any other.
 */
fun uploadFile(rawBytes: ByteArray, mimeType: String, category: String, expireDays: Int = 0): NBNetUploadResponse =
    uploadBytes(rawBytes, mimeType, bizType = category)

object AftsUtils {
    /**
     * Uploads the image at [path] (a content:// or file:// uri, or a plain file path such as a
     * screenshot) as a yboard_feedbacks file and returns its file id. Blocks; call it off the main
     * thread.
     */
    fun uploadBytes(context: Context, path: String): String? {
        val uri = Uri.parse(path)
        val bytes = if (uri.scheme != null) {
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return null
        } else {
            java.io.File(path).readBytes()
        }
        val mimeType = (if (uri.scheme == "content") context.contentResolver.getType(uri) else null)
            ?: java.net.URLConnection.guessContentTypeFromName(path) ?: "image/png"
        return com.yb.oneapi.utils.uploadBytes(bytes, mimeType).fileId
    }
}

fun uploadBytes(byteArray: ByteArray, mimeType: String, publicScope: Boolean = true, bizType: String = "yboard_feedbacks"): NBNetUploadResponse {
    val uploadRequest = NBNetUploadRequest(byteArray, bizType, object : NBNetUploadCallback {
        override fun onUploadFinished(req: NBNetUploadRequest, rsp: NBNetUploadResponse) = Unit
        override fun onUploadStart(req: NBNetUploadRequest) = Unit
        override fun onUploadProgress(req: NBNetUploadRequest, currentPosition: Int, length: Int, percent: Int) = Unit
        override fun onUploadError(req: NBNetUploadRequest, errorCode: Int, errorMessage: String): Unit {
            throw RuntimeException("NBNetUploadCallback: onUploadError code=${errorCode};errorMessage=$errorMessage")
        }
    })
    // the file extension is the subtype of the MIME type
    uploadRequest.fileNameExt = mimeType.split("/").last()
    uploadRequest.publicScope = publicScope
    // get() blocks the calling thread until the upload task completes.
    val response = NBNetFactory.getDefault().uploadClient.addUploadTask(uploadRequest).get()
        // An unsuccessful response becomes an exception, so callers only receive successful
        // responses.
        if (!response.isSuccess) {
        throw RuntimeException("upload failed, traceId=${response.traceId}" +
                ", errCode=${response.errorCode}" +
                ", errMsg=${response.errorMsg}")
    }
    return response
}
