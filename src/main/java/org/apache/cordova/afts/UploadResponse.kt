/*
 * Flattens an NBNet upload response into one serializable result that also carries the file's URL,
 * MIME type and extension.
 */
package org.apache.cordova.afts

import com.alipay.mobile.common.nbnet.api.upload.NBNetUploadResponse
import com.yb.ims.util.file.getExtension
import com.yb.oneapi.utils.buildFileUrl
import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization annotation makes every constructor property part of the encoded form.
 */
@Serializable
data class UploadResponse(
    val success: Boolean,
    val errorCode: Int,
    val errorMsg: String,
    val traceId: String,
    val fileId: String,
    val url: String,
    val mimeType: String,
    val ext: String
) {
    /**
     * Status fields are copied as-is; url comes from buildFileUrl on fileId with the fixed
     * "yboard_feedbacks" argument, and ext from mimeType.getExtension().
     */
    constructor(res: NBNetUploadResponse, mimeType: String): this(
        res.isSuccess,
        res.errorCode,
        res.errorMsg,
        res.traceId,
        res.fileId,
        buildFileUrl(res.fileId, "yboard_feedbacks"),
        mimeType,
        mimeType.getExtension(),
    )
}
