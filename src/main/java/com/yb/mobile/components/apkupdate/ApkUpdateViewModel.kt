/*
 * Checks a server for an Android update and brings the new version onto the device, either by
 * opening an app store link or by downloading the APK through DownloadManager and starting the
 * system installer. The companion holds Compose state that every instance and screen shares: the
 * latest update map, a downloading flag and a 0–100 progress value. tryRefreshUpdateModel limits
 * fetchUpdateModel to one successful fetch per hour, and the map it returns is what startDownload
 * expects. startDownload reuses a file already downloaded under the same name; otherwise it clears
 * the updates folder, enqueues a download and polls it once a second on the shared IO scope,
 * calling installApk when the download succeeds.
 */
package com.yb.mobile.components.apkupdate

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ThreadUtils
import com.yb.ims.utils.LogUtils
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.error.errorText
import com.yb.oneapi.youngboardserver.AppUpdateModelAndroid
import com.yb.oneapi.youngboardserver.fetchAppUpdate
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ApkUpdateViewModel : ViewModel() {
    companion object {
        /**
         * Lives in the companion, so coroutines launched on it are not cancelled when a ViewModel
         * is cleared; the download poll in startDownload keeps running after that.
         */
        val scope = CoroutineScope(Dispatchers.IO)
        /**
         * Null until a fetch succeeds or startDownload stores a map; startDownload reads only the
         * "all" entry.
         */
        private val apkModelState = mutableStateOf<Map<String, AppUpdateModelAndroid>?>(null)

        // Read-only view of the update model for the screens that show the dialog.
        val updateModelState: State<Map<String, AppUpdateModelAndroid>?> get() = apkModelState

        //正在下载
        val downloading = mutableStateOf(false)

        //下载进度
        val progressState = mutableStateOf(0)

        // 上次获取更新信息的时间
        @Volatile
        private var lastFetchTime = 0L

        //删除安装包
        fun deleteInstalledApk(context: Context) {
            // The call returns at once and the files are deleted later on the IO scope; only
            // direct children of the updates folder are removed.
            scope.launch(Dispatchers.IO) {
                val apkFile = File(
                    context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS),
                    "updates"
                )
                // listFiles returns null when the folder does not exist yet, and then nothing is
                // deleted.
                apkFile.listFiles()?.forEach { it.delete() }
            }
        }

        /**
         * With the install-unknown-apps permission, hands the file to the system installer through
         * a FileProvider content URI; without it, shows a toast and opens this package's settings
         * page. The settings branch casts context to Activity, so a non-Activity context throws
         * ClassCastException there.
         */
        fun installApk(context: Context, file: File) {
            if (context.packageManager.canRequestPackageInstalls()) {
                if (!context.packageManager.canRequestPackageInstalls()) {
                    val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                    intent.data = Uri.parse("package:" + context.packageName)
                    context.startActivity(intent)
                }
                // The authority must match a FileProvider declared for this package, and the file
                // must lie under a path that provider exposes, or getUriForFile throws
                // IllegalArgumentException.
                val apkFile = FileProvider.getUriForFile(
                    context,
                    "${context.packageName}.cdv.core.file.provider",
                    file
                )
                val intent = Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setDataAndType(
                    apkFile,
                    "application/vnd.android.package-archive"
                );
                // The installer runs in another process and needs read access to the content URI;
                // NEW_TASK lets a non-Activity context start it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);

                context.startActivity(intent);
            } else {
                // 引导用户手动开启安装权限
                AppManager.showToast("请开启 App 安装权限")

                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                    data = Uri.parse("package:" + context.packageName)
                }

                (context as Activity).startActivityForResult(intent, 114514)
            }
        }

        /**
         * 获取apk更新model
         */
        fun fetchUpdateModel(): Map<String, AppUpdateModelAndroid>? {
            // fetchAppUpdate runs synchronously on the calling thread; tryRefreshUpdateModel calls
            // this on the IO dispatcher.
            try {
                val response = fetchAppUpdate()
                // success is nullable, so null counts as failure: the method returns null and the
                // state is left unchanged.
                if (response.success == true) {
                    // Written on the main thread, where the screens read it
                    ThreadUtils.runOnUiThread { apkModelState.value = response.result }
                    // The caller gets the map at once, while the shared state changes only after
                    // the posted main-thread task runs.
                    return response.result
                } else {
                    return null
                }
            } catch (e: Exception) {
                // Every exception is logged and turned into null, so callers cannot tell a failed
                // request from an unsuccessful response.
                LogUtils.logError("获取更新配置失败", e)
                e.printStackTrace()
                return null
            }
        }

        /*
         * 在IO线程中重新获取版本号信息。
         */
        suspend fun tryRefreshUpdateModel(): Map<String, AppUpdateModelAndroid>? {
            return withContext(Dispatchers.IO) {
                val now = System.currentTimeMillis()
                val timeoutMs = 3600_000L

                // 检查是否超时
                if (now - lastFetchTime <= timeoutMs) {
                    // Example: after a successful fetch at 1,000,000 ms, a call at 3,000,000 ms
                    // gives 2,000,000 <= 3,600,000 and returns null with no request, while a call
                    // at 4,700,000 ms fetches again. The first call always fetches because
                    // lastFetchTime starts at 0. lastFetchTime moves only on a non-null result, so
                    // a failed fetch is retried on the next call.
                    return@withContext null
                }

                // 获取新版本信息
                fetchUpdateModel()?.also { lastFetchTime = now }
            }
        }
    }

    // 下载目录
    private lateinit var downloadDir: File

    /**
     * 开始更新：有应用商店地址时跳转，否则下载并安装apk。
     * @param apkModel 待下载的更新信息
     * @param context 用于跳转、下载和安装apk
     */
    fun startDownload(apkModel: Map<String, AppUpdateModelAndroid>, context: Context) {
        // viewModelScope runs on the main thread, so the state writes below need no thread switch;
        // the IllegalArgumentException and NullPointerException raised here end this coroutine and
        // are not thrown to the caller of startDownload.
        viewModelScope.launch {
            val _allModel = apkModel["all"]
            // A missing "all" entry throws NullPointerException here. A non-empty appStoreUrl
            // takes priority over the package URL, and the method then ends without touching any
            // state.
            if (!_allModel!!.appStoreUrl.isNullOrEmpty()) {
                Intent(Intent.ACTION_VIEW, Uri.parse(_allModel.appStoreUrl)).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                ).apply {
                    context.startActivity(this)
                }
                return@launch
            } else {
                // A null or empty packageUrl, an empty versionName, or a null or non-positive
                // versionCode all throw IllegalArgumentException.
                val _url: String = _allModel.packageUrl ?: run { throw IllegalArgumentException("参数错误") }
                val _versionName = _allModel.versionName
                val _versionCode = _allModel.versionCode ?: run { 0L }
                if (_url.isNullOrEmpty()
                    || _versionName.isNullOrEmpty()
                    || _versionCode <= 0
                ) {
                    throw IllegalArgumentException("参数错误")
                }
                downloadDir = File(
                    context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS),
                    "updates"
                )
                // Example: versionName 2.3.1 and versionCode 231 give 2.3.1.231.apk, so only a
                // file with exactly this version pair is reused below.
                val _name = "${_versionName}.${_versionCode}.apk"
                apkModelState.value = apkModel  //所有元信息
                progressState.value = 0  //重置进度
                downloading.value = false
                val apkFile = File(downloadDir, _name)
                // Reuse depends only on the file name and a non-zero length; if installApk throws,
                // the file is deleted and the code falls through to a fresh download.
                if (apkFile.exists() && apkFile.length() > 0) {
                    //文件已存在则直接安装，安装失败时重新下载
                    //todo 改成比较versioncode
                    progressState.value = 100
                    try {
                        installApk(context, apkFile)
                        return@launch
                    } catch (e: Exception) {
                        Toast.makeText(context, "安装失败，尝试重新下载", Toast.LENGTH_SHORT).show()
                        apkFile.delete()
                        LogUtils.logError("安装失败", e)
                    }
                }
                //删除旧的或未完成的文件
                downloadDir.listFiles()?.forEach { file ->
                    file.delete()
                }
                //开始下载
                downloading.value = true
                // The destination must resolve to downloadDir/_name, because the poll opens
                // File(downloadDir, _name) for installation.
                val request = DownloadManager.Request(Uri.parse(_url)).apply {
                    setTitle("应用更新")
                    setDescription("正在下载新版本")
                    // 下载到外部存储的应用专属目录
                    setDestinationInExternalFilesDir(
                        context, android.os.Environment.DIRECTORY_DOWNLOADS, "updates/$_name"
                    )
                    setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    )
                }
                val downloadManager =
                    context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // This id is the only key the poll below uses to find the download.
                val id = downloadManager.enqueue(request)
                // 启动定时任务检查下载状态
                // 回调中更新ui
                scope.launch {  // 在IO线程轮询下载状态
                    // Captures context and downloadDir, queries once a second and writes the state
                    // only inside main-thread blocks.
                    val downloadManager =
                        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    var isDownloadFinished = false
                    // 循环检查下载状态
                    while (!isDownloadFinished) {
                        val cursor =
                            downloadManager.query(DownloadManager.Query().setFilterById(id))
                        cursor.use {
                            // An empty cursor means DownloadManager no longer has this id; the
                            // loop then stops and resets progress and the downloading flag.
                            if (it.moveToFirst()) {
                                val status =
                                    it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS))
                                val bytesSoFar =
                                    it.getLong(it.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                                val bytesTotal =
                                    it.getLong(it.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                                withContext(Dispatchers.Main) {
                                    when (status) {
                                        // Example: 2,500,000 of 10,000,000 bytes gives 25. The
                                        // total stays 0 while the size is unknown, and PENDING or
                                        // PAUSED match no branch, so polling continues with the
                                        // state unchanged.
                                        DownloadManager.STATUS_RUNNING -> {
                                            // 更新进度
                                            val progress = if (bytesTotal > 0) {
                                                (bytesSoFar.toDouble() / bytesTotal.toDouble() * 100).toInt()
                                            } else {
                                                0
                                            }
                                            progressState.value = progress
                                            LogUtils.logVerbose("Download running, progress: $progress")
                                        }

                                        DownloadManager.STATUS_SUCCESSFUL -> {
                                            // 下载完成
                                            progressState.value = 100
                                            downloading.value = false
                                            // The loop condition is checked only after withContext
                                            // returns and the one-second delay ends, so exactly
                                            // one more delay runs before the loop stops.
                                            isDownloadFinished = true
                                            // 在这里处理安装逻辑
                                            try {
                                                installApk(context, File(downloadDir, _name))
                                            } catch (e: Exception) {
                                                Toast.makeText(
                                                    context,
                                                    errorText("安装失败，请尝试重新下载", e),
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                                LogUtils.logError("安装失败", e)
                                                // Deleting the file makes the next startDownload
                                                // call download again instead of reusing it.
                                                File(downloadDir, _name).delete()
                                            }
                                        }

                                        // The record stays in DownloadManager; the next
                                        // startDownload call clears the updates folder before
                                        // enqueuing again.
                                        DownloadManager.STATUS_FAILED -> {
                                            // 下载失败
                                            progressState.value = 0 //更新进度为0
                                            downloading.value = false
                                            LogUtils.logVerbose("Download failed for ID: $id")
                                            isDownloadFinished = true
                                            Toast.makeText(
                                                context,
                                                "[youngboard]下载失败",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                            } else {
                                // 下载记录已不存在
                                isDownloadFinished = true
                                // The flag is already set, so after this reset and one more delay
                                // the loop stops.
                                withContext(Dispatchers.Main) {
                                    progressState.value = 0
                                    downloading.value = false
                                }
                            }
                        }
                        // 等待一段时间后再次检查
                        delay(1000)
                    }
                }
            }
        }
    }
}
