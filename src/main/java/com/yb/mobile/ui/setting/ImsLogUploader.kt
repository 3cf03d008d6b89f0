package com.yb.mobile.ui.setting

import android.content.Context
import com.yb.ims.utils.LogUtils
import com.yb.oneapi.utils.uploadBytes

/**
 * Uploads this process's log (as the system log holds it) for a feedback or crash report and
 * returns the file id, which the report carries as its app log. Blocks; call it off the main thread.
 */
class ImsLogUploader(private val context: Context, private val userId: String) {

    fun upload(): String {
        val header = "package: ${context.packageName}\nuser: $userId\ntime: ${System.currentTimeMillis()}\n\n"
        val log = try {
            val process = Runtime.getRuntime().exec(arrayOf("logcat", "-d", "--pid=${android.os.Process.myPid()}", "-v", "time"))
            process.inputStream.bufferedReader().use { it.readText() }
        } catch (t: Throwable) {
            // No system log to read (for example on the JVM): the report carries the header only.
            LogUtils.logWarning("[ImsLogUploader] 读取日志失败：$t")
            ""
        }
        return uploadBytes((header + log).toByteArray(), "text/plain").fileId
    }
}
