package com.yb.mobile.ui.setting

import android.content.Context
import com.yb.ims.framework.helper.device.AppDeviceInfo
import com.yb.ims.util.Logcat
import com.yb.ims.utils.LogUtils
import com.yb.oneapi.utils.uploadBytes

/**
 * Uploads the app's own log (the logcat lines of this process) as one text file, headed by the user
 * id and the device info, and returns its file id for a feedback's appLogId. Used by the crash
 * report and the debug page's log upload.
 */
class ImsLogUploader(private val context: Context, private val userId: String) {

    suspend fun upload(): String {
        // A device or host without a readable logcat still gets a file, with the reason in it.
        val lines = Logcat(android.os.Process.myPid()).getLogAsync().await()
            .getOrElse { listOf("logcat unavailable: ${it.message}") }
        val content = buildString {
            append("USER_ID: ").append(userId).append('\n')
            append(AppDeviceInfo.getDeviceInfo(context))
            lines.forEach { append(it).append('\n') }
        }
        val fileId = uploadBytes(content.toByteArray(), "text/plain").fileId
        LogUtils.logInfo("[ImsLogUploader] uploaded ${lines.size} lines: $fileId")
        return fileId
    }
}
