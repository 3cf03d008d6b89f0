package com.yb.ims.app.activity.crash

import com.yb.mobile.MobileAppHost
import com.yb.mobile.utils.AppManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess

/** An uncaught error opens the crash page, which uploads the app log and the crash text and files them as feedback on the server. */
@RunWith(RobolectricTestRunner::class)
class CrashActivityTest : MobileAppHost() {
    @Test
    fun crashIsReportedAsFeedback() {
        AppManager.privacyAgreed.setData(true)
        // an error that no code catches, on any thread, opens the crash page with its text and stack
        Thread { throw IllegalStateException("boom") }.apply { start(); join() }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CrashActivity::class.java.name, intent.component!!.className)
        assertEquals("java.lang.IllegalStateException: boom", intent.getStringExtra("extra_error"))
        assertTrue(intent.getStringExtra("extra_error_stack")!!.contains("CrashActivityTest"))
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
        Robolectric.buildActivity(CrashActivity::class.java, intent).setup()
        waitFor(15_000) { ShadowLog.getLogs().any { it.msg.contains("闪退上报过程完成：true") } }
    }
}
