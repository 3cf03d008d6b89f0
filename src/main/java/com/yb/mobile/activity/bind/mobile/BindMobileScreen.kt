/*
 * Runs a Compose screen where the user binds a phone number by SMS code and is then logged in. The
 * send step goes through useSmsRequest, and its latest response supplies the authCode that the
 * bind call sends as smsCodeToken, so a code must be sent before binding. Binding builds and runs
 * a raw RPC on the IO dispatcher and decodes the reply. If the reply names an older account tied
 * to that number, a confirm dialog offers to log in to it. Every success path ends in
 * loginUserStore.setData, which the store listener answers by closing the activity.
 */
package com.yb.mobile.activity.bind.mobile

import android.app.Activity
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.alipay.bifrost.BifrostModifiers
import com.yb.ims.framework.util.getDeviceId
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.ui.addition.ask.AskAdditionHelpers
import com.yb.mobile.components.YConfirm
import com.yb.mobile.components.YDialogAction
import com.yb.mobile.components.YDialogConfig
import com.yb.mobile.components.login.SmsCode
import com.yb.mobile.store.login.LoginExtraInfo
import com.yb.mobile.store.login.loginUserStore
import com.yb.mobile.ui.login.LoginContainer
import com.yb.mobile.ui.theme.constants.T
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.compose.hooks.useRequestWithParam
import com.yb.oneapi.core.RpcOptions
import com.yb.oneapi.core.YBoardRpc
import com.yb.oneapi.youngboardserver.BindMobileGatewayResult
import com.yb.oneapi.youngboardserver.BindMobileRequest
import com.yb.oneapi.youngboardserver.LoginGatewayRequest
import com.yb.oneapi.youngboardserver.SendSmsCodeRequest
import com.yb.oneapi.youngboardserver.newLogin
import com.yb.oneapi.youngboardserver.sendSmsCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

@Preview
@Composable
fun BindMobileScreen(token: String = "") {
    // The cast needs the composition's context to be an Activity; any other context throws
    // ClassCastException.
    val activity = LocalContext.current as Activity

    // 登录用户出现后关闭当前页面
    DisposableEffect(Unit) {
        // The listener runs on store changes, and only a user with a non-null id closes the page,
        // so storing a logged-in user on either path below is what ends this screen.
        val unbind = loginUserStore!!.addListener {
            if (it?.id != null) {
                activity.finish()
            }
        }
        // Removing the listener on dispose stops it from finishing the activity after this
        // composition has left.
        onDispose {
            unbind()
        }
    }

    // 表单状态管理
    var phoneState = remember { mutableStateOf("") }
    var codeState = remember { mutableStateOf("") }

    // 请求实例
    val (sendRes, sendReq) = useSmsRequest()
    // Null means no dialog is open; the bind handler sets a config, and YConfirm at the end of the
    // screen receives this state.
    val bindDialogState = remember { mutableStateOf<YDialogConfig?>(null) }


    LoginContainer(activity = activity) {

        // 占位
        Spacer(Modifier.weight(1f / 2, true))

        // 标题
        Text(text = "绑定手机号", modifier = Modifier.padding(top = 4.dp), style = T.displayText)

        // 副标题
        Text(text = "为了你的账号安全建议绑定手机号", modifier = Modifier.padding(top = 6.dp), style = T.softText)

        // 占位
        Spacer(Modifier.weight(1f / 2, true))

        // onSendCheck either returns true or throws with the server's errorMsg, so a failed send
        // never comes back as false.
        SmsCode(
            actionBtnText = "绑定手机号",
            phoneState = phoneState,
            codeState = codeState,
            onSendCheck = { phone ->
                val res = sendReq(phone).await()
                if (res.data?.success == true) true else throw Exception(res.data?.errorMsg)
            },
            onAuthClick = { phone, code ->
                val req =
                    withContext(Dispatchers.IO) {
                        // 发起绑定手机号 rpc 请求
                        val request = BindMobileRequest(
                            mobile = phone, smsCode = code, smsCodeToken = sendRes.value.data?.authCode
                        )
                        // The screen's token takes precedence; YBoardRpc.authToken is used only when
                        // options.token is null.
                        val options = RpcOptions(token = token)
                        // The single request is encoded and wrapped as a one-element JSON array,
                        // e.g. {"mobile":…} becomes [{"mobile":…}].
                        val params = listOf(Json.encodeToJsonElement(BindMobileRequest.serializer(), request))
                            .joinToString(",", "[", "]")
                        // This check comes before any builder is made, so the exception leaves
                        // withContext and onAuthClick with no request sent.
                        if (!YBoardRpc.inited) {
                            throw Exception("rpc 未初始化")
                        }
                        val rpcInvokeContext = BifrostModifiers.createRpcContext()
                        val builder = BifrostModifiers.newRequestBuilder(
                            rpcInvokeContext, "Authorization", options.token ?: YBoardRpc.authToken,
                            "📡 发送 rpc 请求：com.alipay.youngboardserver.bindMobile\n", params
                        )
                        AskAdditionHelpers.appendCharAndOptions(builder, '\n', options, "\nheaders:\nAuthorization: ")
                        // The response comes back as raw text and is decoded only after the
                        // logging calls below.
                        val response = BifrostModifiers.executeRpc(
                            BifrostModifiers.appendToken(builder, YBoardRpc.authToken), "com.alipay.youngboardserver.bindMobile", params,
                            "executeRPC(...)"
                        )
                        AskAdditionHelpers.logGatewayUrl(
                            rpcInvokeContext,
                            AskAdditionHelpers.logAndCreateBuilder("❇️ 收到 rpc 响应：\n", response, "rpcInvokeContext: ")
                        )
                        // kotlinx.serialization throws on a reply that does not fit
                        // BindMobileGatewayResult; the decoded value becomes req.
                        yJson.decodeFromString(BindMobileGatewayResult.serializer(), response)
                    }

                // 如有关联的用户名，提示登录
                if (req.loginOldMobileAccountToken != null) {
                    // The dialog holds the phone and the old-account token in its closures, so
                    // choosing "是" needs no second SMS code.
                    bindDialogState.value = YDialogConfig(
                        actions = listOf(
                            YDialogAction(text = "否", onClick = {
                                // 恢复初始状态等待重新输入
                                phoneState.value = ""
                                codeState.value = ""
                            }),
                            YDialogAction(
                                text = "是", isPrimary = true,
                                onClick = {
                                    AppManager.scope.launch {
                                        // 手机号登录
                                        val newLoginRes = withContext(Dispatchers.IO) {
                                            // This login sends accountType "mobile" with the token
                                            // from the bind reply and no SMS code, and runs on
                                            // AppManager.scope, not on a scope tied to this
                                            // composable.
                                            newLogin(
                                                LoginGatewayRequest(
                                                    accountType = "mobile",
                                                    deviceId = getDeviceId(),
                                                    mobile = phone,
                                                    loginOldMobileAccountToken = req.loginOldMobileAccountToken,
                                                    extInfo = LoginExtraInfo().toString(),
                                                )
                                            )
                                        }

                                        // 登录成功
                                        if (newLoginRes.result != null) {
                                            // Storing the result sets off the listener above,
                                            // which closes the page when the user has an id.
                                            loginUserStore?.setData(newLoginRes.result)
                                            AppManager.showToast("登录成功")
                                        } else {
                                            // A null result shows only a toast; no exception is
                                            // thrown, and the page stays open.
                                            AppManager.showToast("手机号登录失败")
                                        }
                                    }
                                }
                            )
                        ), content = {
                            Text(
                                text = "当前手机号关联的账户名为 ${req.oldAccountName} 是否直接登录？",
                                style = T.spacedBody
                            )
                        }
                    )
                } else {
                    // With no linked account, a result logs the user in directly; otherwise the
                    // server's errorMsg is thrown out of onAuthClick.
                    if (req.result != null) {
                        loginUserStore?.setData(req.result)
                        AppManager.showToast("登录成功")
                    } else {
                        throw Exception(req.errorMsg)
                    }
                }
            }
        )

        // 占位
        Spacer(Modifier.weight(1f, true))
    }

    // 登录回调确认 dialog
    YConfirm(bindDialogState)
}


/**
 * Wraps sendSmsCode on the IO dispatcher in useRequestWithParam. The screen destructures the pair
 * into a state whose value.data holds the latest reply and a trigger whose awaited result is
 * checked in onSendCheck.
 */
@Composable
fun useSmsRequest() = useRequestWithParam { phone: String ->
    withContext(Dispatchers.IO) {
        sendSmsCode(
            SendSmsCodeRequest(mobile = phone)
        )
    }
}
