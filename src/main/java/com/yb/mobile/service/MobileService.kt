/*
 * A long-lived background service that listens on the app's event bus for committed text while it
 * is alive. When the companion preference is on, it walks FloatManager's string arrays for each
 * sentence. The subscription starts on the main thread in onCreate and is cancelled in onDestroy.
 * START_STICKY asks the system to recreate the service after it is killed.
 */
package com.yb.mobile.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.yb.ims.eventbus.EventBus
import com.yb.ims.eventbus.OnCommitText
import com.yb.ims.framework.MainPreference
import com.yb.ims.utils.LogUtils
import com.yb.mobile.ui.floating.FloatManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

class MobileService : Service() {
    /**
     * Holds the event subscription so onDestroy can cancel it; it is null before onCreate and
     * after onDestroy.
     */
    private var eventJob: Job? = null
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        LogUtils.e("MobileService onCreate")
        super.onCreate()
        // The preference is read once here for setup, then again for each event, so toggling it
        // takes effect without restarting the service.
        if (MainPreference.kv.decodeBool("PREF_ENABLE_COMPANION", false)) {
            // Referencing the object makes sure FloatManager is initialized
            FloatManager
        }
        eventJob = CoroutineScope(Dispatchers.Main).launch {
            EventBus.flow.filterIsInstance<OnCommitText>()
                .collectLatest {
                    coroutineContext.ensureActive()
                    LogUtils.e("OnCommitText " + it.text)

                    FloatManager
                    val sentence: String = it.text ?: ""
                    if (MainPreference.kv.decodeBool("PREF_ENABLE_COMPANION", false)) {
                        for (i in 0 until FloatManager.stringArrays.size) {
                            val strArray = FloatManager.stringArrays[i]
                            // Empty arrays are skipped so that index 0 is always present.
                            if (strArray.size > 0) {
                                sentence.contains(strArray[0], ignoreCase = true)
                            }
                        }
                    }
                }
        }
    }

    override fun onDestroy() {
        // Cancelling first stops event handling before the service is torn down.
        eventJob?.cancel()
        eventJob = null
        super.onDestroy()
        LogUtils.e("MobileService onDestroy")
        FloatManager
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.e("MobileService onStartCommand")
        return START_STICKY
    }
}
