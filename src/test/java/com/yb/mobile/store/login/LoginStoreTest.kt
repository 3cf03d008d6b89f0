/*
 * Tests session upkeep on the shared test host. When services start, a stored sign-in's token must
 * change. A token the server refuses must clear the stored user. Two pasted feedback texts must
 * give the expected results from whiteListLogicCheck. Each test writes to loginUserStore, and the
 * @After hook clears it so the next test starts signed out.
 */
package com.yb.mobile.store.login

import androidx.test.core.app.ApplicationProvider
import com.yb.ims.framework.MainPreference
import com.yb.mobile.MobileAppHost
import com.yb.oneapi.core.YBoardRpc
import com.yb.oneapi.youngboardserver.LoginGatewayRequest
import com.yb.oneapi.youngboardserver.LoginUser
import com.yb.oneapi.youngboardserver.SendSmsCodeRequest
import com.yb.oneapi.youngboardserver.newLogin
import com.yb.oneapi.youngboardserver.sendSmsCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.robolectric.RobolectricTestRunner

/** Session upkeep: the app's start refreshes a stored sign-in's token; a refused refresh signs out; the feedback codes. */
@RunWith(RobolectricTestRunner::class)
class LoginStoreTest : MobileAppHost() {
    @After
    fun signOut() {
        loginUserStore?.setData(null) // so no token reaches the next test's server
    }

    @Test
    fun startRefreshesTheStoredToken() {
        // RPC is set up here because sendSmsCode and newLogin run before startServices.
        YBoardRpc.init(ApplicationProvider.getApplicationContext())
        val mobile = "13700137000"
        // The auth code from the SMS request is paired with the code that the server recorded for
        // this number, which lastSmsCode reads.
        val authCode = sendSmsCode(SendSmsCodeRequest(mobile)).authCode
        val user = newLogin(LoginGatewayRequest(accountType = "mobile", mobile = mobile,
            smsCode = server.lastSmsCode(mobile), smsCodeToken = authCode)).result!!
        loginUserStore!!.setData(user)

        startServices()
        // The refresh runs asynchronously, so the test polls until the stored token differs from
        // the one it signed in with.
        waitFor { loginUserStore!!.value?.token != user.token }
        assertNotEquals(user.token, loginUserStore!!.value!!.token)
        // The refreshed token must also become the RPC auth token, so that later calls carry it.
        assertEquals(loginUserStore!!.value!!.token, YBoardRpc.authToken)
    }

    @Test
    fun refusedRefreshSignsOut() {
        // The server has never issued this id or token in this test.
        loginUserStore!!.setData(LoginUser(id = "404", accountType = "mobile", token = "T-unknown"))
        startServices()
        waitFor { loginUserStore!!.value == null }
        assertNull(loginUserStore!!.value)
    }

    @Test
    fun feedbackCodesResetTheGatewayButAUserIsTakenOnlyIfTheServerListsItsAdmin() {
        // Runs the suspend check on the Main dispatcher and waits for the Deferred to complete.
        // getCompleted would throw if it were read earlier.
        val check = { text: String -> CoroutineScope(Dispatchers.Main).async { whiteListLogicCheck(text) }.also { waitFor { it.isCompleted } }.getCompleted() }
        // Text shaped like a user record returns false, and the next line shows the store stays
        // empty.
        assertFalse(check("""{"id":"7","accountType":"mobile","token":"T-7"}"""))
        assertNull(loginUserStore!!.value)
        assertTrue(check("*#reset#*"))
        // After the reset code, the gateway-environment preference reads as null.
        assertNull(MainPreference.kv.decodeString("RUNTIME_GATEWAY_ENVIRONMENT", null))
    }
}
