/*
 * UI tests for the templates tab on the shared test host. Templates that admin(...) gives the
 * server must appear with their use count. An enabled home_event_banner switch must show its
 * banner, record it as shown, and send its button to the event page. For the banner, the switches
 * are loaded by startServices and the network is marked online before the tab opens.
 */
package com.yb.mobile.ui.emoji

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.yb.ims.framework.MainPreference
import com.yb.mobile.MobileAppHost
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.service.config.YConfigService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The templates tab: templates from the server, and the event banner of the home_event_banner config. */
@RunWith(RobolectricTestRunner::class)
class TemplatesScreenTest : MobileAppHost() {
    @Test
    fun templatesTabShowsServerTemplates() {
        // The use count of 42 is expected on screen as the label "使用量 42".
        admin("templates", """[{"id":7,"seq":1,"groupName":"热门","templateName":"猫猫震惊","useCount":42}]""")
        open(NavigationItem.Templates.route)
        // The first fetch gets 10 seconds. The use-count label belongs to the item already found,
        // so it only gets 1 second.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("猫猫震惊").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(1_000) { compose.onAllNodesWithText("使用量 42").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun eventBannerShowsOnceAndItsButtonOpensTheEventPage() {
        admin("switches", """{"home_event_banner":{"enabled":true,"eventKey":"spring","eventNeedLogin":false,"eventPage":"https://event.example/spring","homeBannerUrl":"${server.url()}/banner.png","buttonTitle":"春日活动"}}""")
        startServices()
        // The config is loaded before the tab is opened.
        waitFor { YConfigService.getConfigString("home_event_banner").isNotEmpty() }
        val network = app.getSystemService(ConnectivityManager::class.java)!! // the device is online
        // The INTERNET capability is added to the capabilities reported for the active network.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        open(NavigationItem.Templates.route)
        // The flag key is "home_banner_shown_" plus the eventKey "spring". Waiting on it confirms
        // the banner was shown and recorded.
        waitFor { MainPreference.kv.decodeBool("home_banner_shown_spring", false) }
        compose.onNodeWithText("春日活动").tap()
        // Started activities are drained until the ACTION_VIEW one, skipping any that were started
        // earlier. If none is found, first() throws, because the sequence ends at null.
        val page = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("https://event.example/spring", page.dataString)
    }
}
