/*
 * Drives the microphone permission flow under Robolectric. checkImePremission, given true as its
 * third argument, returns false and starts PermissionActivity. The built page asks the system for
 * exactly that permission. A denied result fed back through onRequestPermissionsResult stores a
 * positive value under the permission name plus _DENIED in MainPreference and finishes the page.
 */
package com.yb.ims

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.framework.MainPreference
import com.yb.ims.util.compose.checkImePremission
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A panel that needs the microphone opens the permission page; the system's refusal is remembered and the page closes. */
@RunWith(RobolectricTestRunner::class)
class PermissionActivityTest {
    @Test
    fun refusalIsRememberedAndThePageCloses() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val mic = Manifest.permission.RECORD_AUDIO
        assertFalse(checkImePremission(app, mic, true))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, intent.component!!.className)

        val page = Robolectric.buildActivity(PermissionActivity::class.java, intent).setup().get()
        // The main looper is drained before the request is read and again after the result, so
        // posted work runs before each check.
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(page).lastRequestedPermission
        assertArrayEquals(arrayOf(mic), asked.requestedPermissions)
        @Suppress("DEPRECATION")
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        // decodeLong returns the 0 default when nothing is stored, so a positive value shows that
        // the refusal was recorded.
        assertTrue(MainPreference.kv.decodeLong("${mic}_DENIED", 0L) > 0)
        assertTrue(page.isFinishing)
    }
}
