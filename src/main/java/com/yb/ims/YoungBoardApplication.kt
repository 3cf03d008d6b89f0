/*
 * Sets up process-wide state when the app starts, in an order each step relies on. It stores the
 * instance for static lookup and calls CrashActivity.install. It sets the sync authority, starts
 * MMKV with a multi-process "main" store, records the previous run's pid, and then calls
 * AppManager.
 */
package com.yb.ims

import android.app.Application
import android.content.ComponentName
import com.tencent.mmkv.MMKV
import com.yb.ims.app.activity.crash.CrashActivity
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.util.multiprocess.SyncContentProvider
import com.yb.mobile.utils.AppManager

class YoungBoardApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so requireInstance works for the rest of this process.
        _instance = this
        CrashActivity.install(this)
        SyncContentProvider.AUTHORITY = "$packageName.sync"
        // Must run before mmkvWithID below.
        MMKV.initialize(this)
        MainPreference.application = this
        MainPreference.kv = MMKV.mmkvWithID("main", MMKV.MULTI_PROCESS_MODE)
        // The pid of the previous run, whose log the debug page shows; this run's pid is kept for the next.
        val prefs = getSharedPreferences("app", MODE_PRIVATE)
        // A stored 0 counts as no earlier run, so a first launch gives null.
        lastPid = prefs.getInt("last_pid", 0).takeIf { it != 0 }
        prefs.edit().putInt("last_pid", android.os.Process.myPid()).apply()
        AppManager.onAppCreate(this, ComponentName(packageName, "com.yb.ims.core.YIMS").flattenToShortString())
    }

    companion object {
        private var _instance: YoungBoardApplication? = null

        @JvmStatic
        val instance: YoungBoardApplication
            get() = requireInstance()

        @JvmStatic
        fun instance(): YoungBoardApplication = requireInstance()

        /**
         * Throws IllegalStateException if it is called before onCreate.
         */
        @JvmStatic
        fun requireInstance(): YoungBoardApplication = _instance ?: error("YoungBoardApplication is not created")

        @JvmStatic
        var lastPid: Int? = null
    }
}
