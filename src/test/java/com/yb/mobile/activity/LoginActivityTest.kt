package com.yb.mobile.activity

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.yb.ims.framework.MainPreference
import com.yb.mobile.store.login.loginUserStore
import com.yb.mobile.utils.AppManager
import com.yb.server.ReplacementServer
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Phone sign-in on LoginActivity against the replacement server's SMS codes. */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    // Effects resume on the test's main thread, as they do on the main looper in the app.
    @get:Rule
    val compose = createAndroidComposeRule<LoginActivity>(StandardTestDispatcher())
    private val server = ReplacementServer.start(0)

    init {
        loginUserStore?.setData(null) // signed out, whatever an earlier test in this JVM left
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5)) // a device up longer than the Alipay SDK's 3 s guard
    }

    @Before
    fun setUp() {
        System.setProperty("yboard.server", server.url())
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        AppManager.privacyAgreed.setData(true) // the consent the welcome page records; it starts the services
    }

    @After
    fun tearDown() {
        loginUserStore?.setData(null) // sign out, so no token reaches the next test's server
        server.stop()
    }

    @Test
    fun wrongCodeIsRefusedThenTheIssuedCodeSignsIn() {
        val mobile = "13800138000"
        val (phoneField, codeField) = compose.onAllNodes(hasSetTextAction()).let { it[0] to it[1] }
        phoneField.performTextInput(mobile)
        compose.onNode(isSelectable()).performClick() // the terms
        compose.onNodeWithText("发送验证码").performClick()
        compose.waitUntil(10_000) { server.lastSmsCode(mobile) != null }
        val code = server.lastSmsCode(mobile)!!

        codeField.performTextInput(if (code == "000000") "111111" else "000000")
        compose.onNodeWithText("登录").performClick()
        compose.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "手机号登录失败" }
        assertNull(loginUserStore!!.value)

        codeField.performTextReplacement(code)
        compose.onNodeWithText("登录").performClick()
        compose.waitUntil(10_000) { compose.activity.isFinishing }
        assertEquals(mobile, loginUserStore!!.value!!.mobile)
    }

    @Test
    fun alipayIconIsRefusedWithoutTheAlipayApp() {
        compose.mainClock.autoAdvance = false // frames by hand: after this JVM's SMS test the screen's idle wait never ends
        compose.onNode(isSelectable()).performClick() // the terms
        // douyin, weibo, alipay, below the fold of the test's screen
        compose.onAllNodes(hasContentDescription("") and hasClickAction())[2].performSemanticsAction(SemanticsActions.OnClick)
        compose.mainClock.advanceTimeBy(1000)
        shadowOf(Looper.getMainLooper()).idle() // the SDK answers through the main looper
        assertEquals("支付宝未安装或版本太旧", ShadowToast.getTextOfLatestToast())
    }
}
