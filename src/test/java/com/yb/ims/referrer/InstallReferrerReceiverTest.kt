/*
 * Sends the install-referrer broadcast to the app's own package and checks that the manifest's
 * receiver writes the referrer string to MainPreference under "referrer".
 */
package com.yb.ims.referrer

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.framework.MainPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The store's install-referrer broadcast reaches the manifest's receiver, which keeps the referrer for the debug page. */
@RunWith(RobolectricTestRunner::class)
class InstallReferrerReceiverTest {
    @Test
    fun referrerIsKept() {
        val app: Application = ApplicationProvider.getApplicationContext()
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName)
            .putExtra("referrer", "utm_source=store&utm_campaign=launch"))
        // Delivery runs on the main looper, so the looper is idled before the store is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("utm_source=store&utm_campaign=launch", MainPreference.kv.decodeString("referrer", ""))
    }
}
