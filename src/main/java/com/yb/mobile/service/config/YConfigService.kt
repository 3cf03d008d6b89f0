/*
 * Keeps remote switch configuration in a multi-process MMKV store and refreshes it with a
 * background task that calls fetchSwitchInfo and applies either an incremental or a full answer.
 * init must run first: it stores the Application and registers two scheduler conditions whose
 * callbacks call loadConfig, which queues a ConfigLoaderTask on a one-thread executor. The task
 * decides whether to send the saved response time, which is kept in MainPreference. It clears the
 * store after a user change, an environment change or a version-code change, then removes deleted
 * keys and writes new switches. Readers decode stored JSON through get, or use execute to run a
 * stored or bundled script through QuickJSService and decode its output.
 */
package com.yb.mobile.service.config

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import com.alipay.mobile.common.logging.api.LoggerFactory
import com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb.SwitchInfoReqPb
import com.tencent.mmkv.MMKV
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.quickjs.QuickJSService
import com.yb.ims.framework.task.TaskCondition
import com.yb.ims.framework.task.YScheduler
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.framework.util.IService
import com.yb.ims.framework.util.getDeviceId
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.utils.LogUtils
import com.yb.mobile.store.login.loginUserStore
import com.yb.oneapi.core.YBoardRpc
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object YConfigService : IService {

    private const val CONFIG_MMKV_ID = "InterProcessYboardConfigService"
    /**
     * Keys are switch keys and values are the raw switch strings, so clearAllConfig wipes every
     * switch at once; multi-process mode lets other processes of the app read the same file.
     */
    var kv: MMKV = MMKV.mmkvWithID(CONFIG_MMKV_ID, MMKV.MULTI_PROCESS_MODE)

    /**
     * One core thread, one max thread and an unbounded queue make loads run strictly in submission
     * order and never overlap, so the clear and write steps of two loads cannot interleave; the
     * idle thread ends after one second and is recreated on the next execute.
     */
    private var mSingleThreadExecutor: ThreadPoolExecutor =
        ThreadPoolExecutor(
            1, 1, 1, TimeUnit.SECONDS,
            LinkedBlockingQueue()
        ) { runnable ->
            val thread = Thread(runnable)
            thread.name = "ConfigServiceImpl"
            thread
        }.apply {
            allowCoreThreadTimeOut(true)
        }

    private val lastRpcSuccess = AtomicBoolean(true)

    /**
     * Becomes true only once init has assigned app; loadConfig, the runInInitialized helpers and
     * execute all check it.
     */
    override val inited: Boolean
        get() = this::app.isInitialized

    lateinit var app: Application

    private const val KEY_VERSION_CODE = "version_code"

    /**
     * Fetches the switch list and applies it to kv; the constructor used decides whether the store
     * is wiped first (user change) or only the reason is recorded, and a nonzero delay postpones
     * the request.
     */
    class ConfigLoaderTask : Runnable {
        private val TAG: String = "ConfigLoaderTask"
        private var delayTime: Long = 0
        private var mReason: String? = null
        private var mUserId: String? = null
        private var mTrigger: String? = null
        private var mIsChangeUid: Boolean = false

        constructor(delay: Long, userId: String?, isChangeUid: Boolean) {
            this.delayTime = delay
            mUserId = userId
            mIsChangeUid = isChangeUid
        }

        constructor(delay: Long, userId: String?, trigger: String?) {
            this.delayTime = delay
            mUserId = userId
            mTrigger = trigger
        }

        constructor(delay: Long, reason: String) {
            this.delayTime = delay
            mReason = reason
        }

        override fun run() {
            try {
                LogUtils.logInfo("[YConfigService] ConfigTask Run(), reason: ${mReason}")
                // Both a user change and CHANGE_ENV drop every cached switch and the stored
                // response time, so nothing stale survives into the new request.
                if (mIsChangeUid) {
                    clearAllConfig()
                    MainPreference.kv.removeValueForKey(RESERVE_CONFIG_KEY_RESPONSE_TIME)
                } else if (mReason == REASON_CHANGE_ENV) {
                    clearAllConfig()
                    MainPreference.kv.removeValueForKey(RESERVE_CONFIG_KEY_RESPONSE_TIME)
                }
                // The sleep runs on the single executor thread, so a delayed task also holds back
                // every task queued behind it.
                if (delayTime != 0L) {
                    Thread.sleep(delayTime)
                }

                // A NameNotFoundException here is outside the inner try and ends the task through
                // the outer catch.
                val packageInfo = app.packageManager.getPackageInfo(app.packageName, 0)
                val props = LoggerFactory.getDeviceProperty()
                val request = SwitchInfoReqPb().apply {
                    this.productId = "YoungBoard_android"
                    this.systemType = "android"
                    this.clientVersion = packageInfo.versionName
                    this.mobileBrand = Build.BRAND
                    this.mobileModel = Build.MODEL
                    this.osVersion = Build.VERSION.RELEASE
                    this.romVersion = props.romVersion
                    this.utdid = getDeviceId()
                    this.userId = loginUserStore?.value?.id
                }

                // fullResFlag 为 true 时不携带 lastResponseTime
                var fullResFlag = mReason == REASON_CHANGE_ENV
                // The version code and response time live in MainPreference rather than kv, so
                // clearAllConfig leaves them intact; that is why each clear is paired with an
                // explicit removal of the response time.
                val preference = MainPreference
                try {
                    val versionCode: Int = packageInfo.versionCode
                    // A default of 0 marks a first run: last 0 and current 120 only records 120,
                    // while last 118 and current 120 clears the store and forces a full request.
                    var lastVersionCode = preference.kv.decodeInt(KEY_VERSION_CODE, 0)
                    if (lastVersionCode != 0 && lastVersionCode != versionCode) {
                        LogUtils.logInfo("[YConfigService] ConfigTask Run(), reason: $REASON_APP_UPGRADE(from $lastVersionCode to $versionCode)")
                        clearAllConfig()
                        fullResFlag = true
                        preference.kv.removeValueForKey(RESERVE_CONFIG_KEY_RESPONSE_TIME)
                    }
                    preference.kv.encode(KEY_VERSION_CODE, versionCode)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                // lastResponseTime is sent only for incremental requests that have a non-empty
                // saved value; otherwise the request carries none.
                if (!fullResFlag) {
                    val responseTime = preference.kv.decodeString(RESERVE_CONFIG_KEY_RESPONSE_TIME, "") as String
                    if (!TextUtils.isEmpty(responseTime)) {
                        request.lastResponseTime = responseTime
                    }
                }

                LogUtils.logInfo("[YConfigService] ConfigTask 开始拉取 Config")

                val response = YBoardRpc.fetchSwitchInfo(request)

                if (response.success) {
                    LogUtils.logInfo("[YConfigService] ConfigTask 完成拉取 Config:\n${response.increment}\n${response.switches?.size}\n${response.deleteKeys?.size}")
                    lastRpcSuccess.set(true)

                    // A non-incremental answer replaces the whole store, including keys the answer
                    // does not mention.
                    if (!response.increment) {
                        clearAllConfig()
                    }

                    // Deletions run before writes, so a key that is both deleted and resent ends
                    // up with the new value.
                    if (response.deleteKeys?.let { it.size > 0 } == true) {
                        response.deleteKeys.forEach { key -> removeConfig(key) }
                    }

                    // Each item has its own try, so one failing write does not stop the others.
                    response.switches?.forEach { item ->
                        try {
                            val key = item.key
                            val value = item.value
                            LogUtils.logInfo("[YConfigService] save config: $key => ${value.take(15)}")
                            setConfigString(key, value)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }

                    // If responseTime is null, the switches are already saved but the exception
                    // reaches the outer catch and the old response time stays, so the next request
                    // repeats the previous lastResponseTime.
                    preference.kv.encode(
                        RESERVE_CONFIG_KEY_RESPONSE_TIME,
                        response.responseTime ?: throw IllegalArgumentException("Unsupported type")
                    )
                } else {
                    LogUtils.logDebug("[YConfigService] 拉取失败：${response}")
                }
            } catch (ex: Throwable) {
                // Every failure, including RPC exceptions, is reported and swallowed, so the
                // executor thread keeps serving later loads.
                Umeng.reportException(ex, "[YConfigService] Load Error")
            }
        }
    }

    fun clearAllConfig() {
        kv.clearAll()
    }

    private fun setConfigString(key: String, value: String) {
        kv.encode(key, value)
    }

    fun removeConfig(key: String) {
        kv.removeValueForKey(key)
    }

    /**
     * 脚本执行结果缓存，以配置 Key 为索引
     */
    val scriptCache = mutableMapOf<String, String>()

    /**
     * Stored in MainPreference, not kv, so it outlives clearAllConfig unless removed explicitly.
     */
    const val RESERVE_CONFIG_KEY_RESPONSE_TIME = "reserveConfigKeyResponseTime"
    const val REASON_APP_UPGRADE = "APP_UPGRADE"
    const val REASON_CHANGE_ENV = "CHANGE_ENV"
    const val REASON_DEFAULT = "PULL_LATEST"

    override fun init(application: Application) {
        // app is assigned before registering, because the registered callbacks call loadConfig,
        // which returns false while app is unset.
        app = application
        YScheduler.register(arrayOf(
            TaskCondition(
                SERVICE_NAME + " 拉取",
                10305,
                10 * 60L * 1000L
            ))
        ) {
            YConfigService.loadConfig(REASON_DEFAULT)
        }

        YScheduler.register(arrayOf(
            TaskCondition(
                "更新触发 " + SERVICE_NAME + " 拉取",
                4
            ))
        ) {
            loadConfig(REASON_APP_UPGRADE)
        }
    }

    /**
     * 开始重新加载配置
     */
    fun loadConfig(reason: String): Boolean {
        // A true result means the task was queued, not that the fetch succeeded.
        if (!checkInitialized()) return false
        LogUtils.logInfo("[YConfigService] config loadConfig(${reason})")
        // ZERO means the task starts its request without sleeping.
        mSingleThreadExecutor.execute(ConfigLoaderTask(ZERO, reason))
        return true
    }

    override fun terminate() {
    }


    /**
     * 检查 Service 是否已初始化，若未初始化则通过 LogUtils 记录一次讯息。
     */
    fun checkInitialized(): Boolean {
        val inited = this.inited
        if (!inited) {
            LogUtils.logDebug("Service not initialized")
        }
        return inited
    }

    /**
     * Unlike checkInitialized, this throws instead of logging and returning false.
     */
    fun assertInitialized() {
        if (!inited) {
            throw RuntimeException("Service not initialized")
        }
    }

    fun runInInitialized(action: () -> Unit) {
        if (!checkInitialized()) {
            return
        }
        action()
    }

    fun <T> runInInitialized(action: () -> T, default: T): T {
        // When not initialized, action is never called and default is returned.
        return if (!checkInitialized()) default else action()
    }

    fun getConfigString(key: String, def: String = ""): String {
        // def is used only when the key is missing; a stored empty string comes back as an empty
        // string.
        return kv.decodeString(key) ?: def
    }

    /**
     * 通过 Key 执行脚本并传入 [data]，返回脚本的执行结果。
     * 获取失败时将返回默认值 [defaultValue]
     */
    inline fun <reified T : Any, reified R> execute(key: String, data: T, defaultValue: R): R {
        // A stored script wins; when it is missing or empty the bundled asset
        // js-config/<key>/index.js is read instead. Data is serialized to JSON as the script
        // input. Any failure (missing asset, script error, undecodable output) is reported and
        // gives defaultValue.
        return try {
            if (!inited) error("YConfigService 未初始化，请先调用 init()")
            var scripts = getConfigString(key, "")
            if (scripts.isEmpty()) {
                // 从配置中读取脚本。如果配置中没有该脚本，则从 assets 中提取
                scripts = app.assets.open("js-config/$key/index.js").bufferedReader().use { it.readText() }
            }
            val result = QuickJSService.runScript(scripts, yJson.encodeToString(data))

            // 更新缓存
            scriptCache[key] = result
            yJson.decodeFromString<R>(result)
        } catch (ex: Exception) {
            Umeng.reportException(ex, "[YConfigService] execute error")
            defaultValue
        }
    }

    /**
     * 通过 Key 执行脚本（不带数据），返回脚本的执行结果。
     * 获取失败时将返回默认值 [defaultValue]
     */
    inline fun <reified R> execute(key: String, defaultValue: R): R {
        return try {
            if (!inited) error("YConfigService 未初始化，请先调用 init()")
            var scripts = getConfigString(key, "")
            if (scripts.isEmpty()) {
                // 从配置中读取脚本。如果配置中没有该脚本，则从 assets 中提取
                scripts = app.assets.open("js-config/$key/index.js").bufferedReader().use { it.readText() }
            }
            // With no data, the script receives the JSON literal null as its input.
            val result = QuickJSService.runScript(scripts, "null")

            // 更新缓存
            scriptCache[key] = result
            yJson.decodeFromString<R>(result)
        } catch (ex: Exception) {
            Umeng.reportException(ex, "[YConfigService] execute error")
            defaultValue
        }
    }

    /**
     * 获取指定 Key 配置结果。统一以 String 为保存格式。不考虑转换类型的兼容性
     * @param key 配置 Key
     * @return 返回对应结果，读取失败或无配置时返回 [defaultValue]
     */
    inline fun <reified T> get(key: String, defaultValue: T): T {
        try {

            // 从配置中读取 Key。
            val json = getConfigString(key, "")
            // A missing or empty value returns defaultValue without reporting, while a decoding
            // failure is reported before defaultValue is returned.
            if (json.isEmpty()) {
                return defaultValue
            } else {
                return yJson.decodeFromString<T>(json)
            }
        } catch (ex: Exception) {
            Umeng.reportException(ex, "[YConfigService] 读取出错")
        }
        return defaultValue
    }


}

/* ktlint-disable no-multi-spaces */
private const val ZERO               = 0L
/**
 * Prefixes the names of both scheduler conditions registered in init.
 */
private const val SERVICE_NAME       = "ConfigService"
