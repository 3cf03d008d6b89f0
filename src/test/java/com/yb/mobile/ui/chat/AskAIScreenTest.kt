package com.yb.mobile.ui.chat

import android.content.Intent
import android.provider.Settings
import androidx.activity.viewModels
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.framework.MainPreference
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.utils.AppManager
import com.yb.mobile.viewmodel.MobileViewModel
import com.yb.server.ReplacementServer
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ask-AI: the question starts ainput.asyncGenerate, the polled answer lands in the conversation. */
@RunWith(RobolectricTestRunner::class)
class AskAIScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val server = ReplacementServer.start(0)

    @After fun stop() = server.stop()

    @Test
    fun questionIsAnswered() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, AppManager.inputMethodId)
        AppManager.privacyAgreed.setData(true)
        val scenario = ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra(Constants.EXTRA_ROUTE, NavigationItem.AskAI.route))
        compose.onNode(hasSetTextAction()).performTextInput("明天会下雨吗")
        compose.onAllNodes(hasClickAction() and hasContentDescription("")).onLast().performSemanticsAction(SemanticsActions.OnClick)
        var vm: MobileViewModel? = null
        scenario.onActivity { vm = it.viewModels<MobileViewModel>().value }
        val end = System.currentTimeMillis() + 10_000 // the screen waits on the compose clock, polls on the looper
        while (!(vm!!.responseMessages.value.any { !it.isFromUser && it.text.startsWith("收到：明天会下雨") }) && System.currentTimeMillis() < end) {
            runCatching { compose.waitUntil(200) { false } }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue(vm!!.responseMessages.value.any { !it.isFromUser && it.text.startsWith("收到：明天会下雨") })
    }
}
