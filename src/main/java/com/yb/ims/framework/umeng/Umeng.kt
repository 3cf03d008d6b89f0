/*
 * Sends analytics events and custom crash logs through Umeng. Every call is ignored until init
 * stores the application.
 */
package com.yb.ims.framework.umeng

import android.app.Application
import com.umeng.analytics.MobclickAgent
import com.umeng.umcrash.UMCrash
import com.yb.ims.framework.util.IService

/**
 * Analytics and error reporting through the Umeng SDK. Events sent before init are dropped.
 */
object Umeng : IService {

    lateinit var application: Application

    /**
     * Only init sets this flag; terminate leaves it set.
     */
    override var inited = false

    override fun init(app: Application) {
        application = app
        inited = true
    }

    override fun terminate() {
    }

    fun trackEvent(eventId: String) {
        if (inited) MobclickAgent.onEvent(application, eventId)
    }

    fun trackEventWithParams(eventId: String, params: Map<String, String?>) {
        // Null parameter values are sent as empty strings.
        if (inited) MobclickAgent.onEvent(application, eventId, params.mapValues { it.value.orEmpty() })
    }

    fun reportException(e: Throwable, message: String = "") {
        if (inited) UMCrash.generateCustomLog(e, message)
    }
}
