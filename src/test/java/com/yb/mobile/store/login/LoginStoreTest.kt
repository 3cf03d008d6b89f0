package com.yb.mobile.store.login

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.task.YScheduler
import com.yb.mobile.utils.AppManager
import com.yb.oneapi.core.YBoardRpc
import com.yb.oneapi.youngboardserver.LoginGatewayRequest
import com.yb.oneapi.youngboardserver.LoginUser
import com.yb.oneapi.youngboardserver.SendSmsCodeRequest
import com.yb.oneapi.youngboardserver.newLogin
import com.yb.oneapi.youngboardserver.sendSmsCode
import com.yb.server.ReplacementServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Session upkeep: the app's start refreshes a stored sign-in's token; a refused refresh signs out. */
@RunWith(RobolectricTestRunner::class)
class LoginStoreTest {
    private val server = ReplacementServer.start(0)

    @After
    fun tearDown() {
        loginUserStore?.setData(null) // sign out, so no token reaches the next test's server
        server.stop()
    }

    private fun startServicesAndWait(done: () -> Boolean) {
        System.setProperty("yboard.server", server.url())
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        // Consent starts the services and the start-up tasks; the services start once per JVM, so a
        // later test runs the start-up tasks as that start does.
        val started = AppManager.services.last().inited
        AppManager.privacyAgreed.setData(true)
        if (started) YScheduler.trigger(1, AppManager.application)
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun startRefreshesTheStoredToken() {
        System.setProperty("yboard.server", server.url())
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        YBoardRpc.init(ApplicationProvider.getApplicationContext())
        val mobile = "13700137000"
        val authCode = sendSmsCode(SendSmsCodeRequest(mobile)).authCode
        val user = newLogin(LoginGatewayRequest(accountType = "mobile", mobile = mobile,
            smsCode = server.lastSmsCode(mobile), smsCodeToken = authCode)).result!!
        loginUserStore!!.setData(user)

        startServicesAndWait { loginUserStore!!.value?.token != user.token }
        assertNotEquals(user.token, loginUserStore!!.value!!.token)
        assertEquals(loginUserStore!!.value!!.token, YBoardRpc.gatewayUrl)
    }

    @Test
    fun refusedRefreshSignsOut() {
        loginUserStore!!.setData(LoginUser(id = "404", accountType = "mobile", token = "T-unknown"))
        startServicesAndWait { loginUserStore!!.value == null }
        assertNull(loginUserStore!!.value)
    }
}
