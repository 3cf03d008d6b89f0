package com.yb.mobile.components.apkupdate

import android.os.Looper
import com.yb.ims.framework.MainPreference
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.utils.AppManager
import com.yb.server.ReplacementServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The main screen's start asks the server (app.update.android) for the update the app offers. */
@RunWith(RobolectricTestRunner::class)
class ApkUpdateViewModelTest {
    private val server = ReplacementServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun mainScreenStartFetchesTheOfferedUpdate() {
        val conn = URL(server.url() + "/admin/appUpdate").openConnection() as HttpURLConnection
        conn.doOutput = true
        conn.outputStream.use { it.write("""{"versionName":"9.9.9","versionCode":999,"description":"新版本"}""".toByteArray()) }
        conn.inputStream.close()
        System.setProperty("yboard.server", server.url())
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        AppManager.privacyAgreed.setData(true)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        val end = System.currentTimeMillis() + 10_000
        while (ApkUpdateViewModel.updateModelState.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(999L, ApkUpdateViewModel.updateModelState.value!!["all"]!!.versionCode)
    }
}
