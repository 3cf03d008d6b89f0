/*
 * Drives WeChat sign-in in two steps. weixinLoginFl builds an authorization request, stores a
 * freshly registered API handle in WechatApi.wxApi and sends the request to the WeChat app.
 * weixinLoginCallback later takes the code from WeChat's callback, sends it with the device id and
 * extra info to the login RPC, and on success stores the returned user data, shows a toast and
 * emits it on AppManager.eventEmitter. In both steps, exceptions end in a toast and a log rather
 * than reaching the caller.
 */
package com.yb.mobile.store.login.platform

import android.app.Activity
import com.alipay.mobile.common.rpc.RpcInvokeContext
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yb.ims.framework.thirdparty.WechatApi
import com.yb.ims.framework.util.getDeviceId
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.utils.LogUtils
import com.yb.mobile.store.login.LoginExtraInfo
import com.yb.mobile.store.login.loginUserStore
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.error.errorText
import com.yb.oneapi.core.RpcOptions
import com.yb.oneapi.core.YBoardRpc
import com.yb.oneapi.youngboardserver.LoginGatewayResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * 用微信回调给出的 code 完成登录，成功返回 true
 */
suspend fun weixinLoginCallback(code: String?): Boolean {
    return try {
        // The body runs on Main and switches to IO only for the RPC, so the store update, toast
        // and emit run on Main.
        withContext(Dispatchers.Main) {
            val deviceId = getDeviceId()

            // A null or empty code fails here, before any network call.
            if (code == null || code.isEmpty()) {
                throw Exception("[youngboard]获取校验信息失败")
            }

            // 调用登录 rpc
            val result = withContext(Dispatchers.IO) {
                val extInfo = LoginExtraInfo().toString()
                val options = RpcOptions()
                // The arguments form a JSON array of four encoded strings; code abc gives
                // ["abc","wechat",deviceId,extInfo].
                val args = listOf(
                    Json.encodeToString(String.serializer(), code),
                    Json.encodeToString(String.serializer(), "wechat"),
                    Json.encodeToString(String.serializer(), deviceId),
                    Json.encodeToString(String.serializer(), extInfo),
                ).joinToString(",", "[", "]")

                if (!YBoardRpc.inited) {
                    throw Exception("rpc 未初始化")
                }

                val rpcInvokeContext: RpcInvokeContext = YBoardRpc.buildRpcContext(YBoardRpc.simpleRpcService)
                // A non-null options.token takes precedence over YBoardRpc.authToken (the sign-in token).
                rpcInvokeContext.addRequestHeader("Authorization", options.token ?: YBoardRpc.authToken)
                // 日志里不输出 Authorization 的值
                LogUtils.logInfo(
                    "📡 发送 rpc 请求：com.alipay.youngboardserver.login\n$args\n$options\nheaders:\nAuthorization: ***"
                )
                val response: String =
                    YBoardRpc.simpleRpcService.executeRPC("com.alipay.youngboardserver.login", args)
                LogUtils.logInfo("❇️ 收到 rpc 响应：\n$response\nrpcInvokeContext: $rpcInvokeContext")

                // A malformed response throws here and is handled by the outer catch.
                yJson.decodeFromString(LoginGatewayResult.serializer(), response)
            }

            // 登录失败，调用友好提示
            if (result.success != true) {
                // Both a null and a false success count as failure, and errorMsg becomes the toast
                // text.
                throw Exception(result.errorMsg)
            }

            // 登录信息存到内存
            loginUserStore?.setData(result.result!!)

            LogUtils.logInfo("✅ 登录设置成功: $result")
            AppManager.showToast("微信登录成功")

            AppManager.eventEmitter.emit(result.result!!)
        }

        // Reached only after the whole Main block has completed without throwing.
        return true
    } catch (error: Throwable) {
        // Any Throwable from the steps above is logged, shown and turned into false.
        LogUtils.logException(error)
        error.printStackTrace()

        AppManager.showToast(
            errorText("登录失败，请稍后重试", error),
        )

        false
    }
}

/**
 * 发起微信授权登录
 */
suspend fun weixinLoginFl(ctx: Activity) {
    try {
        val authRequest = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            // The current time in milliseconds makes each request's state distinct.
            state = "imsapp-${System.currentTimeMillis()}"
        }

        // Each call creates and registers a new handle, replacing the shared WechatApi.wxApi.
        WXAPIFactory.createWXAPI(ctx, "YOUR_WECHAT_APP_ID").apply {
            WechatApi.wxApi = this
            this.registerApp("YOUR_WECHAT_APP_ID")
        }

        val api = WechatApi.wxApi

        // 检查微信版本情况
        val isOk = api.isWXAppInstalled && api.wxAppSupportAPI >= Build.MIN_SDK_INT

        // 只在微信安装并且版本足够新的情况下才调用
        if (!isOk) {
            throw Exception("[youngboard]微信未安装或版本太旧")
        }

        // 发送请求
        api.sendReq(authRequest)
    } catch (e: Exception) {
        // The toast is shown on Main whatever dispatcher the caller used.
        withContext(Dispatchers.Main) {
            AppManager.showToast(
                errorText("微信登录发起失败，请稍后重试", e),
            )
            LogUtils.logException(e)
        }
    }
}
