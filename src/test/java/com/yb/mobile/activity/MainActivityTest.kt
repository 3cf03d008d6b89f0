package com.yb.mobile.activity

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.blankj.utilcode.util.Utils
import com.yb.ims.framework.MainPreference
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.utils.AppManager
import com.yb.mobile.viewmodel.MobileViewModel
import com.yb.server.ReplacementServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main shell: a yboard://app/home/<Route> link opens MainActivity on that route; a skipped keyboard set-up does not send it back. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: ReplacementServer

    @Before fun setUp() {
        server = ReplacementServer.start(0)
        System.setProperty("yboard.server", server.url())
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
    }

    @After fun tearDown() {
        server.stop()
        MainPreference.imeSetupSkipped = false
    }

    @Test fun deepLinkOpensItsTabThroughTheActivityViewModel() {
        AppManager.privacyAgreed.setData(true)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, AppManager.inputMethodId)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("yboard://app/home/Mine")).setPackage(app.packageName)
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(MainActivity::class.java.name, target)
        ActivityScenario.launch<MainActivity>(link.setClassName(app, target)).use { scenario ->
            compose.waitForIdle()
            scenario.onActivity { activity ->
                assertEquals("Mine", ViewModelProvider(activity)[MobileViewModel::class.java].currentRoute.value)
                assertEquals("Mine", NavigationUtils.controllerRef?.get()?.currentDestination?.route)
            }
        }
    }

    @Test fun skippingKeyboardSetUpLeavesMainOpen() {
        AppManager.privacyAgreed.setData(true)
        Utils.init(app) // finishWelcome starts through ActivityUtils, which keeps the first test's application
        // Closed at the end: Welcome5 polls for the default keyboard for as long as it lives.
        ActivityScenario.launch<WelcomeActivity>(Intent(app, WelcomeActivity::class.java).putExtra(Constants.ROUTE_EXTRA, NavigationItem.WelcomeImsEnable.route)).use {
            compose.onNodeWithText("跳过").performClick()
        }
        assertTrue(MainPreference.kv.decodeBool("PREF_IME_SETUP_SKIPPED", false)) // stored for later starts
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        val controller = Robolectric.buildActivity(MainActivity::class.java, main).setup()
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(controller.get().isFinishing)
        controller.pause().stop().destroy()
    }
}
