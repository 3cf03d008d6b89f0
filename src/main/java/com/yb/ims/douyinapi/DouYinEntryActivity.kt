/*
 * Receives the Douyin SDK's callback intent after a Douyin login attempt and turns the result into
 * an app login or an error message. onCreate builds the API and hands it the launching intent, and
 * the SDK then calls onResp, onReq or onErrorIntent. A successful authorization passes its auth
 * code to thirdPartyLogin. Failures are mapped to Chinese user messages. The activity finishes in
 * both onResp and onErrorIntent.
 */
package com.yb.ims.douyinapi

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.yb.ims.utils.LogUtils
import com.yb.mobile.store.login.thirdPartyLogin
import com.yb.mobile.utils.AppManager
import kotlinx.coroutines.launch

class DouYinEntryActivity : ComponentActivity(), IApiEventHandler {
    private lateinit var douYinOpenApi: DouYinOpenApi
    private fun handleAuthError(authErrorCode: Int, errorMsg: String?) {
        // Codes that are not listed go to the else branch. It prefers the SDK's message, so 12345
        // with a null message shows text ending in the code 12345. -2 maps to empty text, which is
        // only logged and produces no toast.
        val errorText = when (authErrorCode) {
            -11 -> "权限不足"
            -10 -> "令牌无效"
            -9 -> "授权过期"
            -8 -> "应用版本过低"
            -7 -> "应用未安装"
            -6 -> "不支持的授权类型"
            -5 -> "授权被取消"
            -4 -> "数据解析错误"
            -3 -> "网络错误"
            -2 -> ""
            -1 -> "授权失败，请重试"
            10011 -> "授权失败，权限不足"
            10012 -> "授权凭据出错"
            10013 -> "应用类型错误"
            10017 -> "授权鉴权失败"
            -12 -> "网络连接失败，请检查网络设置"
            -13 -> "网络连接超时，请重试"
            -14 -> "网络请求超时，请重试"
            -16 -> "网络错误，无法连接到服务器"
            10010 -> "刷新令牌失败"
            else -> if (!errorMsg.isNullOrEmpty()) "授权失败：${errorMsg}" else "授权失败，错误码：${authErrorCode}"
        }
        if (errorText.isNotBlank()) AppManager.showToast(errorText)
        LogUtils.logDebug("DouYinAuthError:$authErrorCode $errorText")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.logVerbose("DouYinEntryActivity onCreate")
        super.onCreate(savedInstanceState)
        douYinOpenApi = DouYinOpenApiFactory.create(this)
        douYinOpenApi.handleIntent(this.intent, this)
    }

    override fun onErrorIntent(intent: Intent?) {
        Toast.makeText(this, "授权失败", Toast.LENGTH_LONG).show();
        finish()
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        LogUtils.logVerbose("DouYinEntryActivity onResp $resp")
        // Only type 2 is handled, and it is cast to Authorization.Response. Any other type, or a
        // null resp, just finishes.
        when (resp?.type) {
            2 -> {
                val r = resp as Authorization.Response
                if (r.isSuccess) {
                    // The login runs on AppManager.scope rather than on this activity, because
                    // finish() is called right after.
                    AppManager.scope.launch {
                        thirdPartyLogin(platform = "douyin", code = r.authCode)
                    }
                } else {
                    handleAuthError(r.errorCode, r.errorMsg)
                }
            }
        }
        finish()
    }
}
