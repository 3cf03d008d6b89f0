package com.yb.mobile.service.config

import com.yb.mobile.MobileAppHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start pulls the client switches from the server into the config store the keyboard reads. */
@RunWith(RobolectricTestRunner::class)
class YConfigServiceTest : MobileAppHost() {
    @Test
    fun startLoadsTheSwitches() {
        admin("switches", """{"home_event_banner":{"title":"活动"}}""")
        startServices()
        waitFor { YConfigService.getConfigString("home_event_banner").isNotEmpty() }
        assertEquals("""{"title":"活动"}""", YConfigService.getConfigString("home_event_banner"))
    }
}
