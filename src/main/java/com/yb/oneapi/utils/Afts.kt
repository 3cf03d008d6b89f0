package com.yb.oneapi.utils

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
    val response = NBNetFactory.getDefault().uploadClient.addUploadTask(uploadRequest).get() as NBNetUploadResponse
        // An unsuccessful response becomes an exception, so callers only receive successful
        // responses.
        if (!response.isSuccess) {
        throw RuntimeException("upload failed, traceId=${response.traceId}" +
                ", errCode=${response.errorCode}" +
                ", errMsg=${response.errorMsg}")
    }
    return response
}
