package com.yb.ims.app.activity.crash

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.framework.MainPreference
import com.yb.mobile.utils.AppManager
import com.yb.server.ReplacementServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The crash page uploads the app log and the crash text and files them as feedback on the server. */
@RunWith(RobolectricTestRunner::class)
class CrashActivityTest {
    @Test
    fun crashIsReportedAsFeedback() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val server = ReplacementServer.start(0)
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        System.setProperty("yboard.server", server.url())
        AppManager.privacyAgreed.setData(true)
        val intent = Intent(app, CrashActivity::class.java)
            .putExtra("extra_error", "java.lang.IllegalStateException: boom")
            .putExtra("extra_error_stack", "at com.yb.Foo.bar(Foo.kt:1)")
        Robolectric.buildActivity(CrashActivity::class.java, intent).setup()
        val deadline = System.currentTimeMillis() + 15_000
        fun reported() = ShadowLog.getLogs().any { it.msg.contains("闪退上报过程完成：true") }
        while (!reported() && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        assertTrue(reported())
        server.stop()
    }
}
