package com.yb.ims.app.activity.debug

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Outside debug builds the debug page closes at once for a user who is not on the admin list. */
@RunWith(RobolectricTestRunner::class)
class AppDebugActivityTest {
    @Test
    fun closesForUsersOffTheAdminList() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = android.content.Intent().setClassName(app.packageName, "com.yb.ims.app.activity.debug.AppDebugActivity")
        assertTrue(Robolectric.buildActivity(AppDebugActivity::class.java, intent).setup().get().isFinishing)
    }
}
