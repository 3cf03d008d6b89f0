package com.yb.ims.wxapi

import android.content.ContextWrapper
import android.os.Bundle
import android.os.Looper
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.yb.mobile.MobileAppHost
import com.yb.mobile.store.login.loginUserStore
import com.yb.mobile.utils.AppManager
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
class WXEntryActivityTest : MobileAppHost() {
    @After
    fun signOut() { loginUserStore?.setData(null) }

    @Test
    fun authResponseSignsIn() {
        AppManager.privacyAgreed.setData(true)
        loginUserStore?.setData(null)
        // the code that WeChat hands back for this user, minted by the server's stand-in provider
        val minted = post("/oauth/wechat", "wechat-open-id".toByteArray())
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
        waitFor { loginUserStore?.value?.id != null }
        assertTrue(loginUserStore!!.value!!.token!!.isNotEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("微信登录成功", ShadowToast.getTextOfLatestToast())
    }
}
