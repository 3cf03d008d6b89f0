/*
 * Shows a crash page and reports the crash that led to it. The companion object is installed with
 * the Application and becomes the default handler for uncaught throwables. On a crash it starts
 * this activity in a fresh task, passes the error text and stack as extras, and kills the old
 * process. onCreate then draws CrashScreen and, on an IO coroutine, uploads the user's action log
 * and a plain-text crash file. It then submits one feedback request that links both uploads.
 * install must run before any crash, since uncaughtException reads the lateinit app.
 */
package com.yb.ims.app.activity.crash

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Process
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.yb.ims.app.activity.crash.pages.CrashScreen
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.framework.helper.device.AppDeviceInfo
import com.yb.ims.framework.util.getDeviceId
import com.yb.ims.framework.util.datetime.formatIso8601Utc
import com.yb.ims.utils.LogUtils
import com.yb.mobile.ui.setting.ImsLogUploader
import com.yb.mobile.ui.theme.YoungBoardTheme
import com.yb.mobile.utils.activity.applyActivityStyle
import com.yb.oneapi.utils.buildFileUrl
import com.yb.oneapi.utils.uploadBytes
import com.yb.oneapi.youngboardserver.UserFeedbackGatewayRequest
import com.yb.oneapi.youngboardserver.submitFeedback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CrashActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyActivityStyle(this)
        setContent { YoungBoardTheme { CrashScreen() } }

        // 协程执行
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Both extras are null when the activity starts without them, and the report then
                // carries the text "null" in their place.
                val error = intent.getStringExtra("extra_error")
                val stackTrace = intent.getStringExtra("extra_error_stack")

                val deviceInfo = AppDeviceInfo.getSimplifiedInfo(this@CrashActivity)
                LogUtils.logDebug("[Crash] 成功捕获闪退：$error")
                LogUtils.logDebug(stackTrace.toString())

                // 上报错误信息
                LogUtils.logInfo("[Crash] 闪退上报开始")
                // Qualified: inside an Activity the bare name is Context.getDeviceId(), the virtual device's int id.
                val deviceId = com.yb.ims.framework.util.getDeviceId()
                // 上报用户行为记录
                val uid = MainPreference.mmkv.decodeString("USER_ID", "") as String
                // The returned id is used twice: in the description's crash-log link and as its
                // own field of the feedback request.
                val actionLogFileId = ImsLogUploader(this@CrashActivity, uid).upload()

                // 上报现场信息
                LogUtils.logInfo("[Crash] 现场信息上报开始")
                // File layout: device header, device info, error header, error text, then the
                // stack, each on its own line.
                val content = buildString {
                    append("📱设备信息：")
                    append("\n")
                    append(deviceInfo)
                    append("\n")
                    append("💥报错信息：")
                    append("\n")
                    append(error)
                    append("\n")
                    append(stackTrace)
                }
                // Kotlin's toByteArray encodes as UTF-8 by default, which keeps the Chinese
                // headers and emoji intact for the text/plain upload.
                val fileId = uploadBytes(
                    byteArray = content.toByteArray(),
                    mimeType = "text/plain"
                )
                LogUtils.logInfo("[Crash] 执行上报过程")
                val fileMeta =  "https://afts.alipay.com/afts/toolset/fileMeta#file_id=$actionLogFileId"
                val fileUrl = buildFileUrl(fileId.fileId, "yboard_feedbacks")
                // Caps the description's error at 200 characters: a 350-character message keeps
                // its first 200, and a null error stays null and prints as "null".
                val shortError = error?.take(200)
                // The description lists the time, version, device id and both file links, then the
                // short error; the crash file's id also goes in as the one-item attachment list.
                val result = submitFeedback(
                    UserFeedbackGatewayRequest(
                        "安卓崩溃",
                        "时间(中国时区)：${formatIso8601Utc(null)}\n" +
                                "版本：${deviceInfo.version}\n" +
                                "设备 id：${deviceId}\n" +
                                "崩溃日志地址：${fileMeta}\n" +
                                "闪退信息地址：${fileUrl}\n$shortError",
                        listOf(fileId.fileId),
                        actionLogFileId,
                        deviceId,
                        "android",
                        YBoardBuildConfig.versionString
                    )
                )
                LogUtils.logInfo("[Crash] 闪退上报过程完成：${result.success}")
            } catch (e: Throwable){
                LogUtils.logDebug("[Crash] 闪退上报过程出错")
                e.printStackTrace()
            }
        }
    }

    /**
     * The app's uncaught-exception handler, set at the app's start: an error that reaches the top of
     * any thread opens this page in a new task with its text and stack, then the process ends.
     */
    companion object : Thread.UncaughtExceptionHandler {
        /**
         * Set by install and read by uncaughtException to start the activity.
         */
        private lateinit var app: Application

        fun install(app: Application) {
            this.app = app
            Thread.setDefaultUncaughtExceptionHandler(this)
        }

        override fun uncaughtException(t: Thread, e: Throwable) {
            e.printStackTrace()
            app.startActivity(
                Intent(app, CrashActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("extra_error", e.toString())
                    .putExtra("extra_error_stack", e.stackTraceToString())
            )
            // Ends the crashed process once the crash page has been requested.
            Process.killProcess(Process.myPid())
        }
    }
}
