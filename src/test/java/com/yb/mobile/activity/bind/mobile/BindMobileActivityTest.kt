/*
 * Signs up a new douyin account on the replacement server, then binds a phone to it in
 * BindMobileActivity. It gets a code from /oauth/douyin, exchanges it through newLogin for a token
 * passed as an intent extra, and drives the screen with the SMS code the server reports for that
 * number until the signed-in user carries the phone and the douyin account type.
 */
package com.yb.mobile.activity.bind.mobile

import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.framework.MainPreference
import com.yb.mobile.store.login.loginUserStore
import com.yb.mobile.utils.AppManager
import com.yb.oneapi.youngboardserver.LoginGatewayRequest
import com.yb.oneapi.youngboardserver.newLogin
import com.yb.server.ReplacementServer
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/** Binding a phone to a new third-party account (the token of its sign-in) with the server's SMS code. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class BindMobileActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())
    private val server = ReplacementServer.start(0)

    @After
    fun tearDown() {
        loginUserStore?.setData(null) // sign out, so no token reaches the next test's server
        server.stop()
    }

    @Test
    fun smsCodeBindsThePhoneAndSignsIn() {
        // Configured inside the test, before any request, so newLogin and the screen reach this
        // test's server.
        System.setProperty("yboard.server", server.url())
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        AppManager.privacyAgreed.setData(true)
        loginUserStore?.setData(null) // signed out, whatever an earlier test in this JVM left
        val conn = URL(server.url() + "/oauth/douyin").openConnection() as HttpURLConnection
        conn.doOutput = true
        conn.outputStream.use { it.write("douyin-open-id".toByteArray()) }
        // Pulls the code out of the JSON reply with a regex; the test fails here if the reply has
        // no code field.
        val code = Regex("\"code\":\"([^\"]+)\"").find(conn.inputStream.reader().readText())!!.groupValues[1]
        // Called directly, without UI; its token names the account to bind.
        val token = newLogin(LoginGatewayRequest(accountType = "douyin", code = code)).result!!.token!!

        val intent = Intent(ApplicationProvider.getApplicationContext(), BindMobileActivity::class.java).putExtra("token", token)
        ActivityScenario.launch<BindMobileActivity>(intent).use {
            val mobile = "13900139000"
            compose.onAllNodes(hasSetTextAction())[0].performTextInput(mobile)
            compose.onNodeWithText("发送验证码").performClick()
            compose.waitUntil(10_000) { server.lastSmsCode(mobile) != null }
            compose.onAllNodes(hasSetTextAction())[1].performTextInput(server.lastSmsCode(mobile)!!)
            compose.onAllNodesWithText("绑定手机号")[1].performClick() // [0] is the title
            // Binding is done once the stored user carries the new phone number.
            compose.waitUntil(10_000) { loginUserStore!!.value?.mobile == mobile }
            assertEquals("douyin", loginUserStore!!.value!!.accountType)
        }
    }
}
