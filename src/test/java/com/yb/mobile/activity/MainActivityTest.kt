package com.yb.mobile.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.yb.ims.framework.MainPreference
import com.yb.mobile.MobileAppHost
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.utils.AppManager
import com.yb.mobile.viewmodel.MobileViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main shell: a yboard://app/home/<Route> link opens MainActivity on that route; a skipped keyboard set-up does not send it back. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : MobileAppHost() {
    /**
     * The skip flag lives in MainPreference, which outlives a test in this JVM, so it is reset for
     * later tests.
     */
    @After fun forgetSkip() {
        MainPreference.imeSetupSkipped = false
    }

    @Test fun deepLinkOpensItsTabThroughTheActivityViewModel() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("yboard://app/home/Mine")).setPackage(app.packageName)
        // Resolving the implicit intent shows the manifest routes this link to MainActivity before
        // it is launched explicitly.
        val target = app.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(MainActivity::class.java.name, target)
        val scenario = open("Mine", link.setClassName(app, target))
        compose.waitForIdle()
        scenario.onActivity { activity ->
            assertEquals("Mine", ViewModelProvider(activity)[MobileViewModel::class.java].currentRoute.value)
            // Both must read Mine, so the stored state and the shown destination agree.
            assertEquals("Mine", NavigationUtils.controllerRef?.get()?.currentDestination?.route)
        }
    }

    @Test fun skippingKeyboardSetUpLeavesMainOpen() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, null) // the keyboard is not picked
        AppManager.privacyAgreed.setData(true)
        // Closed at the end: Welcome5 polls for the default keyboard for as long as it lives.
        ActivityScenario.launch<WelcomeActivity>(Intent(app, WelcomeActivity::class.java).putExtra(Constants.ROUTE_EXTRA, NavigationItem.WelcomeImsEnable.route)).use {
            compose.onNodeWithText("跳过").performClick()
        }
        assertTrue(MainPreference.kv.decodeBool("PREF_IME_SETUP_SKIPPED", false)) // stored for later starts
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        val controller = Robolectric.buildActivity(MainActivity::class.java, main).setup()
        // Creating MainActivity starts nothing, even with DEFAULT_INPUT_METHOD still unset, so it
        // does not send the user back to keyboard set-up.
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(controller.get().isFinishing)
        controller.pause().stop().destroy()
    }
}
