package com.yb.ims.wxapi

import android.app.Application
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.yb.ims.framework.MainPreference
import com.yb.mobile.store.login.loginUserStore
import com.yb.mobile.utils.AppManager
import com.yb.server.ReplacementServer
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** WeChat's sign-in answer, sent to the entry activity as WeChat's SDK sends it, signs the user in through the server. */
@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    private val server = ReplacementServer.start(0)
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        loginUserStore?.setData(null)
        server.stop()
    }

    @Test
    fun authResponseSignsIn() {
        System.setProperty("yboard.server", server.url())
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        AppManager.privacyAgreed.setData(true)
        loginUserStore?.setData(null)
        // the code that WeChat hands back for this user, minted by the server's stand-in provider
        val minted = OkHttpClient().newCall(Request.Builder().url(server.url() + "/oauth/wechat")
            .post("wechat-open-id".toRequestBody()).build()).execute().body!!.string()
        val resp = SendAuth.Resp().apply {
            errCode = BaseResp.ErrCode.ERR_OK
            code = JSONObject(minted).getString("code")
            state = "imsapp-1"
        }
        // WeChat (its own package name) answers through the SDK's channel: the response's bundle with the
        // message checksum, addressed to this app's entry activity.
        val wechat = object : ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }
        assertTrue(MMessageActV2.send(wechat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        }))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, intent.component!!.className)

        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get().isFinishing)
        val end = System.currentTimeMillis() + 10_000
        while (loginUserStore?.value?.id == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(loginUserStore!!.value!!.token!!.isNotEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("微信登录成功", ShadowToast.getTextOfLatestToast())
    }
}
