/*
 * Holds process-wide app state and startup. onAppCreate must run first, because it sets the
 * lateinit application, repository and privacyAgreed that the other members read. It opens the
 * Room database, builds the repository, starts MobileService, records the first install time and
 * creates a notification channel. Service startup waits on the privacyAgreed flag: initServices
 * runs right away when the flag is already true, or later from the flag's listener. Helpers check
 * whether the input method named by inputMethodId is enabled or is the default, and open the
 * matching system screens.
 */
package com.yb.mobile.utils

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.room.Room
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.DouYinOpenConfig
import com.umeng.umcrash.UMCrash
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.audio.AudioManagerService
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.framework.quickjs.QuickJSService
import com.yb.ims.framework.task.YScheduler
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.framework.util.EventEmitter
import com.yb.ims.framework.util.IService
import com.yb.ims.framework.util.multiprocess.MultiProcessDataSync
import com.yb.ims.utils.LogUtils
import com.yb.mobile.repository.NetworkRepository
import com.yb.mobile.repository.MobileRepository
import com.yb.mobile.repository.db.MobileDatabase
import com.yb.mobile.service.MobileService
import com.yb.mobile.store.character.initCharacterStore
import com.yb.mobile.store.login.initLoginStore
import com.yb.mobile.service.config.YConfigService
import com.yb.oneapi.asr.AsrService
import com.yb.oneapi.core.YBoardRpc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.serializer
import kotlin.system.measureTimeMillis

object AppManager {
    /**
     * Set by onAppCreate; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    lateinit var repository: MobileRepository
    /**
     * Coroutines launched here run on the main thread.
     */
    val scope = CoroutineScope(Dispatchers.Main)
    val eventEmitter = EventEmitter(Dispatchers.Main)

    var inputMethodId: String? = null

    fun isInputMethodEnabled(): Boolean {
        run {
            val enableMethodIds = Settings.Secure.getString(
                application.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS
            ) ?: "(none)"

            // The setting lists enabled input methods separated by ':', and each entry may carry
            // ';'-separated subtype ids after the method id, so only the text before the first ';'
            // is compared; for example "a/.X;1:b/.Y" yields ids "a/.X" and "b/.Y".
            val methodIds = enableMethodIds.split(":")

            for (methodId: String in methodIds) {
                // The left side is never null, so a null inputMethodId never matches and the
                // method returns false.
                if (methodId.substringBefore(';') == inputMethodId) {
                    return true
                }
            }

            return false
        }
    }

    fun isDefaultInputMethod(): Boolean {
        run {
            val defaultMethodId = Settings.Secure.getString(
                application.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD
            ) ?: "(none)"

            // The default setting holds a single id with no subtypes, so a plain equality check is
            // enough; a null inputMethodId gives false.
            return defaultMethodId == inputMethodId
        }
    }

    /**
     * Opens the system list of input methods, where this keyboard is switched on.
     */
    fun goToImsEnableSetting() {
        val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
        // startActivity from the Application context, rather than an Activity, requires
        // FLAG_ACTIVITY_NEW_TASK or it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        application.startActivity(intent)
    }

    /**
     * Shows the system input method picker, where the user makes this keyboard the current one.
     */
    fun goToImsPickSetting() {
        val inputMethodManager = application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showInputMethodPicker()
    }

    val resources: Resources
        get() {
            return application.resources
        }

    fun showToastResId(resId: Int) {
        // Posting to the main looper lets this be called from any thread.
        Handler(Looper.getMainLooper()).post(ShowStringRunnable(resId))
    }

    fun showToast(string: String) {
        // Unlike showToastResId, this calls Toast on the caller's thread, which therefore needs a
        // Looper.
        Toast.makeText(application, string, Toast.LENGTH_SHORT).show()
    }

    var loading = false

    /**
     * initServices initializes these in list order, and the last entry's inited flag tells it
     * whether the whole list has already run.
     */
    val services: List<IService> = listOf(
        com.yb.ims.utils.LogUtils,
        YBoardRpc,
        YConfigService,
        QuickJSService,
        Umeng,
        AsrService,
        AudioManagerService
    )

    fun onAppCreate(context: Application, inputMethodId: String?) {
        this.application = context
        this.inputMethodId = inputMethodId

        // fallbackToDestructiveMigration drops and recreates the tables when the schema version
        // changes without a migration, so stored rows are lost.
        val db = MobileDatabase.instance ?: synchronized(MobileDatabase) {
            val instance = Room.databaseBuilder(application, MobileDatabase::class.java, "mobile_database")
                .fallbackToDestructiveMigration()
                .build()
            MobileDatabase.instance = instance
            instance
        }
        val mobileDao = db.mobileDao()
        this.repository = NetworkRepository(mobileDao)
        this.loading = false
        // This must be assigned before initServices can run, since initServices reads its value.
        // The listener starts the services when the flag later turns true.
        this.privacyAgreed = MultiProcessDataSync(application, "PRIVACY_AGREED", Boolean.serializer(), false).apply {
            addListener { value ->
                if (value == true) {
                    initServices()
                }
            }
        }

        // The login and character stores are read by screens from the first frame on.
        initLoginStore(application)
        initCharacterStore(application)

        try {
            // Any Throwable from starting MobileService is printed, and startup continues.
            application.startService(Intent(application, MobileService::class.java))
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        // A value of 0 means not yet recorded, so only the first launch writes its time and later
        // launches keep it.
        val installTime = MainPreference.kv.decodeLong("PREF_INSTALL_TIME", 0)
        if (installTime == 0L) {
            val updateInstallTime = System.currentTimeMillis()
            LogUtils.logInfo("updateInstallTime ${updateInstallTime}")
            MainPreference.kv.encode("PREF_INSTALL_TIME", updateInstallTime)
        }

        // This covers agreement given in an earlier launch. It and the listener may both call
        // initServices, which relies on its inited check to skip a repeat.
        if (privacyAgreed.value == true) {
            initServices()
        }

        val notificationManager =
            application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelName = "Screen Capture"
        val channelId = "Screen Capture ID"
        val importance = NotificationManager.IMPORTANCE_LOW
        val notificationChannel = NotificationChannel(channelId, channelName, importance)
        // This runs on every launch; creating a channel whose id already exists does not add a
        // second one.
        notificationManager.createNotificationChannel(notificationChannel)
    }

    lateinit var privacyAgreed: MultiProcessDataSync<Boolean>

    /**
     * Does nothing unless privacy is agreed and the last service is not yet inited. Any Throwable,
     * including an UninitializedPropertyAccessException before onAppCreate or a failing service
     * init, is logged and swallowed, and the services after the failing one stay uninitialized.
     */
    fun initServices() {
        try {
            if (privacyAgreed.value == true) {
                // The last service being initialized means all of them already are
                if (!services.last().inited) {
                    // Times only the synchronous init loop, not the scheduler work launched below.
                    val costTime = measureTimeMillis {
                        services.forEach {
                            it.init(AppManager.application)
                        }
                    }
                    LogUtils.logInfo("[AppManager] 应用服务初始化完成，耗时 $costTime ms")

                    // Runs after the inits. Trigger 1 fires on every call that reaches this point.
                    scope.launch {
                        YScheduler.trigger(1, AppManager.application)
                        // Compare the stored version code to detect a first install or an upgrade
                        val versionCode =
                            MainPreference.kv.decodeInt("PREV_VERSION_CODE", 0)
                        val newVersionCode = YBoardBuildConfig.versionCode
                        // 0 is the default for a missing key, so trigger 2 fires and the current
                        // code is stored. A stored 5 with a current 6 fires trigger 4 and stores
                        // 6. An equal or higher stored code fires nothing more.
                        if (versionCode == 0) {
                            YScheduler.trigger(
                                2,
                                AppManager.application
                            )
                            MainPreference.kv.encode(
                                "PREV_VERSION_CODE",
                                newVersionCode
                            )
                        } else if (versionCode < newVersionCode) {
                            YScheduler.trigger(
                                4,
                                AppManager.application
                            )
                            MainPreference.kv.encode(
                                "PREV_VERSION_CODE",
                                newVersionCode
                            )
                        }
                    }

                    // The crash callback and the DouYin SDK are set up only on the pass that
                    // initializes the services.
                    UMCrash.registerUMCrashCallback(CrashCallback())
                    val config = DouYinOpenConfig("YOUR_DOUYIN_CLIENT_KEY")
                    DouYinOpenApiFactory.init(config)
                    DouYinOpenApiFactory.setDebuggable(YBoardBuildConfig.debug)
                }
            }
        } catch (t: Throwable) {
            LogUtils.logDebug("[AppManager] 应用服务初始化失败：$t")
            t.printStackTrace()
        }
    }
}
