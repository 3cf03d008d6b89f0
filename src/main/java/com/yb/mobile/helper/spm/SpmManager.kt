/*
 * Collects analytics events in a shared pending list and reports them to the server as one batch.
 * uploadEvents drains the list under its lock. It turns each event into a ClientInfo stamped with
 * the logged-in user's id and account type, the device id, the "android" platform and the app
 * version, then sends one report request. A failure is logged, and any scheduled upload runnable
 * is removed from the main-thread handler.
 */
package com.yb.mobile.helper.spm

import android.os.Handler
import android.os.Looper
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.framework.util.getDeviceId
import com.yb.ims.utils.LogUtils
import com.yb.mobile.store.login.loginUserStore
import com.yb.oneapi.youngboardserver.ClientInfo
import com.yb.oneapi.youngboardserver.ClientInfoReportRequest
import com.yb.oneapi.youngboardserver.reportClientInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object SpmManager {
    /**
     * 所有待上报的 埋点事件列表
     */
    private val pendingEvents = ArrayList<AnalyticsEvent>()
    private var pendingUploadRunnable: Runnable? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Unconfined starts coroutines on the calling thread and resumes them on whichever thread the
     * suspending call resumes on.
     */
    private val spmScope = CoroutineScope(Dispatchers.Unconfined)

    /**
     * 上传最近的埋点事件
     */
    private suspend fun uploadEvents() {
        try {
            val eventsToUpload = synchronized(pendingEvents) {
                if (pendingEvents.isEmpty()) {
                    // Because synchronized is inline, this return leaves uploadEvents entirely, so
                    // an empty list sends no request.
                    return
                }
                // Copying before clearing lets events added during the network call wait for the
                // next batch.
                val events = ArrayList(pendingEvents)
                pendingEvents.clear()
                events
            }

            LogUtils.logVerbose("开始上传 ${eventsToUpload.size} 条数据：")

            // 构建请求参数
            val clients = eventsToUpload.map { event ->
                ClientInfo(
                    loginUserStore?.value?.id,
                    loginUserStore?.value?.accountType,
                    getDeviceId(),
                    "android",
                    YBoardBuildConfig.versionString,
                    scene = event.scene,
                    timestamp = event.timestamp,
                    extInfo = event.data?.let { com.alibaba.fastjson.JSON.toJSONString(it) }
                )
            }

            reportClientInfo(ClientInfoReportRequest(clients))
        } catch (e: Throwable) {
            // 日志记录异常
            LogUtils.logError("上报埋点数据失败", e)
            e.printStackTrace()
            // The reference is nulled as well, so no removed runnable stays tracked after a
            // failure.
            pendingUploadRunnable?.let { mainHandler.removeCallbacks(it) }
            pendingUploadRunnable = null
        }
    }
}
