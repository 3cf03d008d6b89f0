package com.yb.mobile.service.config

import android.os.Looper
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.task.YScheduler
import com.yb.mobile.utils.AppManager
import com.yb.server.ReplacementServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The app's start pulls the client switches from the server into the config store the keyboard reads. */
@RunWith(RobolectricTestRunner::class)
class YConfigServiceTest {
    private val server = ReplacementServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun startLoadsTheSwitches() {
        val conn = URL(server.url() + "/admin/switches").openConnection() as HttpURLConnection
        conn.doOutput = true
        conn.outputStream.use { it.write("""{"home_event_banner":{"title":"活动"}}""".toByteArray()) }
        conn.inputStream.close()
        System.setProperty("yboard.server", server.url())
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        // Consent starts the services and the start-up tasks (once per JVM: a later test runs the tasks).
        val started = AppManager.services.last().inited
        AppManager.privacyAgreed.setData(true)
        if (started) YScheduler.trigger(1, AppManager.application)

        val end = System.currentTimeMillis() + 10_000
        while (YConfigService.getConfigString("home_event_banner").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals("""{"title":"活动"}""", YConfigService.getConfigString("home_event_banner"))
    }
}
