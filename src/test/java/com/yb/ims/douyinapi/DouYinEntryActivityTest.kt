package com.yb.ims.douyinapi

import android.content.Intent
import android.os.Looper
import com.yb.mobile.activity.bind.mobile.BindMobileActivity
import com.yb.mobile.MobileAppHost
import com.yb.mobile.store.login.loginUserStore
import com.yb.mobile.utils.AppManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Douyin sign-in callback: the auth code reaches the server, and a new account is sent on to bind a phone. */
@RunWith(RobolectricTestRunner::class)
class DouYinEntryActivityTest : MobileAppHost() {
    @After
    fun signOut() { loginUserStore?.setData(null) } // so no token reaches the next test's server

    @Test
    fun authCodeSignsInThenAsksToBindAPhone() {
        AppManager.privacyAgreed.setData(true)
        loginUserStore?.setData(null) // signed out, whatever an earlier test in this JVM left
        // the stand-in provider mints the code the Douyin app would hand back for this open id
        val code = Regex("\"code\":\"([^\"]+)\"").find(post("/oauth/douyin", "douyin-open-id".toByteArray()))!!.groupValues[1]

        val entry = Robolectric.buildActivity(DouYinEntryActivity::class.java, Intent().putExtra("authCode", code)).setup().get()
        assertTrue(entry.isFinishing)
        var next: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (next?.component?.className != BindMobileActivity::class.java.name && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(app).nextStartedActivity ?: next.also { Thread.sleep(50) }
        }
        assertEquals(BindMobileActivity::class.java.name, next!!.component!!.className)
        assertTrue(next!!.getStringExtra("token")!!.isNotEmpty())
    }

    @Test
    fun anIntentTheSdkCannotReadClosesTheScreen() =
        assertTrue(Robolectric.buildActivity(DouYinEntryActivity::class.java, Intent()).setup().get().isFinishing)
}
