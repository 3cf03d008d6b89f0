/*
 * Turns the activity's intent into WeChat SDK callbacks, creating and registering the API client
 * on first use. handleIntent dispatches to onReq, which only logs, or to onResp. Auth responses
 * are handled on the main dispatcher. With no signed-in user, the code goes to
 * weixinLoginCallback. A signed-in whitelisted user gets the code copied to the clipboard and
 * shown in a toast, and other signed-in users only see a toast. Other response types are logged
 * with their error code and text.
 */
package com.yb.ims.wxapi

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.ComponentActivity
import com.alibaba.fastjson.JSON
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yb.ims.utils.LogUtils
import com.yb.mobile.store.login.isCurrentUserWhiteListed
import com.yb.mobile.store.login.loginUserStore
import com.yb.mobile.store.login.platform.weixinLoginCallback
import com.yb.mobile.utils.AppManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

class WechatResponseHelper(private val activity: ComponentActivity) : IWXAPIEventHandler
{
    // Created on the first handleLaunchIntent and reused by later calls on the same helper.
    private var api: IWXAPI? = null

    fun handleLaunchIntent()
    {
        try
        {
            if (api == null)
            {
                api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID)
                api?.registerApp(WECHAT_APP_ID)
            }
            // Parses activity.intent, the intent the activity holds right now. Passing this makes
            // results arrive in onReq or onResp.
            api?.handleIntent(activity.intent, this)

        }
        catch (t: Throwable)
        {
            // Any failure, including client creation, is logged and swallowed, so the caller still
            // goes on to finish the activity.
            LogUtils.logInfo("IMS handle receive error: $t")
        }
    }

    override fun onReq(req: BaseReq?)
    {
        LogUtils.logInfo("onReq: ${JSON.toJSONString(req)}")
    }

    override fun onResp(resp: BaseResp?)
    {
        if (resp == null) return
        resp.apply {
            // The auth response carries the login code, so it is not written to the log
            LogUtils.logInfo("weixin share resp: [$transaction] ${if (resp is SendAuth.Resp) "" else JSON.toJSONString(resp)}")

            when (resp)
            {
                is SendAuth.Resp ->
                {
                    // A fresh scope is created for each response and is not tied to the activity's
                    // lifecycle.
                    CoroutineScope(Dispatchers.Main).launch {
                        // A user counts as logged in only when the store holds a value with a
                        // non-null id. A null store or value means not logged in.
                        val existLogin = loginUserStore?.value?.id != null

                        if (existLogin)
                        {
                            if (isCurrentUserWhiteListed())
                            {
                                val clipboard = AppManager.application
                                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clip = ClipData.newPlainText("code", resp.code)
                                clipboard.setPrimaryClip(clip)
                                AppManager.showToast("命中测试名单：${resp.code.toString()}")
                            }
                            else
                            {
                                AppManager.showToast("已登录")
                            }
                        }
                        else
                        {
                            // This branch is the only one that passes the code on to login.
                            weixinLoginCallback(resp.code)
                        }
                    }
                }

                else ->
                {
                    // javaClass names the concrete response type that had no handler.
                    LogUtils.logInfo("IMS unknown WX resp: ${resp.javaClass}" +
                            "\n ${resp.errCode} ${resp.errStr}")
                }
            }
        }
    }
}
