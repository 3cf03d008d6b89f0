/*
 * Robolectric tests of the app's start, entry routing and welcome screens, each against its own
 * ReplacementServer started in setUp and stopped in tearDown. Helpers open WelcomeActivity on a
 * route with privacy agreed, pop the next activity the shadow application recorded, and write the
 * keyboard's id into a secure setting. Tests click through screens by text from string resources,
 * then check the MainPreference keys, userCharacter fields or started activities each step leaves.
 */
package com.yb.mobile.activity

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import androidx.activity.viewModels
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.yb.ims.framework.MainPreference
import com.yb.mobile.R
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.service.MobileService
import com.yb.mobile.store.character.userCharacter
import com.yb.mobile.store.login.loginUserStore
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.viewmodel.WelcomeViewModel
import com.yb.mobile.utils.AppManager
import com.yb.server.ReplacementServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Start, entry routing and the welcome flow (agreement, slides, persona, keyboard set-up). */
@RunWith(RobolectricTestRunner::class)
class WelcomeFlowTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: ReplacementServer

    @Before fun setUp() {
        server = ReplacementServer.start(0)
        // Set before any activity launches, so requests made while screens start go to this test's
        // server.
        System.setProperty("yboard.server", server.url())
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        Utils.init(app) // ActivityUtils (finishWelcome) would keep the first test's application
    }

    private val opened = mutableListOf<ActivityScenario<*>>()
    /**
     * Every launched scenario is closed before the server stops, so no screen keeps polling or
     * requesting after the test.
     */
    @After fun tearDown() { opened.forEach { it.close() }; server.stop() }

    /**
     * Each call pops one intent from the shadow's queue of started activities, so successive calls
     * read successive starts and null means none is left.
     */
    private fun next() = shadowOf(app).nextStartedActivity
    /**
     * Writes AppManager.inputMethodId into the named secure setting, marking the keyboard enabled
     * or default depending on the name.
     */
    private fun setting(name: String) = Settings.Secure.putString(app.contentResolver, name, AppManager.inputMethodId)
    private fun text(id: Int) = app.getString(id)
    private fun welcome(route: String) {
        AppManager.privacyAgreed.setData(true)
        opened += ActivityScenario.launch<WelcomeActivity>(Intent(app, WelcomeActivity::class.java).putExtra(Constants.ROUTE_EXTRA, route))
        compose.waitForIdle()
    }

    @Test fun applicationStartsAndEntryRoutes() {
        // Application start-up alone started MobileService and created this notification channel,
        // before any activity exists.
        assertEquals(MobileService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("Screen Capture ID"))
        assertNotNull(loginUserStore); assertNotNull(userCharacter)
        fun entry(): Intent { Robolectric.buildActivity(YoungBoardEntryActivity::class.java).setup(); return next() }
        assertEquals(WelcomeActivity::class.java.name, entry().component!!.className)
        AppManager.privacyAgreed.setData(true)
        assertTrue(AppManager.services.last().inited)
        MainPreference.kv.encode("PREF_SEEN_WELCOME", true)
        // Welcome seen but no default keyboard: entry goes to the keyboard-enabling route and
        // starts only that one activity.
        assertEquals(NavigationItem.WelcomeImsEnable.route, entry().getStringExtra(Constants.ROUTE_EXTRA))
        assertNull(next())
        setting(Settings.Secure.DEFAULT_INPUT_METHOD)
        // Once the keyboard is the default input method, entry goes straight to MainActivity.
        assertEquals(MainActivity::class.java.name, entry().component!!.className)
    }

    @Test fun agreeingStoresConsentAndOpensTheSlides() {
        opened += ActivityScenario.launch<WelcomeActivity>(Intent(app, WelcomeActivity::class.java))
        compose.onNodeWithText(text(R.string.agree)).performClick()
        compose.waitForIdle()
        assertEquals("true", MainPreference.kv.decodeString("PRIVACY_AGREED", ""))
        // onNode fails on more than one match, so the screen after agreeing has exactly one
        // clickable node; it leads to the welcome5 page.
        compose.onNode(hasClickAction()).performClick()
        compose.waitForIdle()
        compose.onNodeWithText(text(R.string.welcome5_title)).assertExists()
    }

    @Test fun slidesGoOnAndSkipFinishesWelcome() {
        welcome(NavigationItem.Welcome2.route)
        // Clicking a slide's title advances it, so welcome2 leads to welcome3 and then welcome4.
        compose.onNodeWithText(text(R.string.welcome2_title)).performClick()
        compose.waitForIdle()
        compose.onNodeWithText(text(R.string.welcome3_title)).performClick()
        compose.waitForIdle()
        compose.onNodeWithText(text(R.string.welcome4_title)).assertExists()
        compose.onNodeWithText("跳过").performClick()
        // Skip starts MainActivity and stores PREF_SEEN_WELCOME, which entry routing reads.
        assertEquals(MainActivity::class.java.name, next().component!!.className)
        assertTrue(MainPreference.kv.decodeBool("PREF_SEEN_WELCOME", false))
    }

    @Test fun personaPickStoresMbtiAndStar() {
        welcome(NavigationItem.WelcomeMBTI.route)
        val mbti = app.resources.getStringArray(R.array.mbti_array)[1]
        compose.onNodeWithText(mbti).performClick()
        assertEquals(mbti, userCharacter!!.value!!.mbti)
        // Index size minus two picks the second-to-last clickable node, the arrow, because the
        // last is Skip.
        compose.onAllNodes(hasClickAction()).let { it[it.fetchSemanticsNodes().size - 2] }.performClick() // the arrow, before Skip
        compose.waitForIdle()
        val star = app.resources.getStringArray(R.array.star_array)[2]
        compose.onNodeWithText(star).performClick()
        assertEquals(star, userCharacter!!.value!!.constellation)
    }

    @Test fun recreatingKeepsOnePersonaListEach() {
        welcome(NavigationItem.WelcomeMBTI.route)
        (opened.last() as ActivityScenario<WelcomeActivity>).apply { recreate() }.onActivity {
            val vm by it.viewModels<WelcomeViewModel>()
            // After recreate the view model still holds 16 pending and 12 selected items, so
            // re-creation did not add to the lists again.
            assertEquals(16, vm.pendingItems.size)
            assertEquals(12, vm.selectedItems.size)
        }
    }

    @Test fun keyboardIsEnabledThenPickedAndWelcomeEnds() {
        welcome(NavigationItem.WelcomeImsEnable.route)
        compose.onAllNodesWithText(text(R.string.enable_keyboard), substring = true).onFirst().performClick()
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, next().action)
        setting(Settings.Secure.ENABLED_INPUT_METHODS)
        setting(Settings.Secure.DEFAULT_INPUT_METHOD)
        // Advancing the clock lets the screen's poll see the settings written above.
        compose.mainClock.advanceTimeBy(1000)
        compose.waitForIdle()
        val main = next()
        // With the keyboard enabled and picked, MainActivity opens on the ImsTrial route and
        // ims_trial_use_guide is set.
        assertEquals(NavigationItem.ImsTrial.route, main.getStringExtra(Constants.EXTRA_ROUTE))
        assertTrue(MainPreference.kv.decodeBool("ims_trial_use_guide", false))
    }

    /** With subtypes on, the system lists the keyboard as "id;subtype;…" in the enabled list. */
    @Test fun aKeyboardEnabledWithSubtypesCountsAsEnabled() {
        // The keyboard's id is not the whole value: it follows another IME and carries a ';'
        // suffix, yet still counts as enabled.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS, "other/.Ime:${AppManager.inputMethodId};-921088104")
        assertTrue(AppManager.isInputMethodEnabled())
    }
}
