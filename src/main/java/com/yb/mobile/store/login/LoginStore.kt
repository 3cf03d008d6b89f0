/*
 * Keeps the signed-in user in a store that is synced across processes, and keeps the RPC auth
 * token and the Umeng analytics profile in step with it. initLoginStore must run first. Until it
 * does, loginUserStore is null, so isLoggedIn and requireLogin report logged out. Every change
 * goes through setData, which runs the store listener. The listener compares the new user with the
 * previous authToken to detect a sign-in or a sign-off, then copies the new token into authToken.
 * The scheduled refresh task and thirdPartyLogin both write to the store this way, either
 * replacing the user or clearing it.
 */
package com.yb.mobile.store.login

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alipay.mobile.common.logging.api.LoggerFactory
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.umeng.analytics.MobclickAgent
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.framework.task.TaskCondition
import com.yb.ims.framework.task.YScheduler
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.framework.util.MiscUtils
import com.yb.ims.framework.util.getDeviceId
import com.yb.ims.framework.util.multiprocess.MultiProcessDataSync
import com.blankj.utilcode.util.NetworkUtils
import com.yb.ims.framework.util.time.MS_PER_DAY
import com.yb.ims.utils.LogUtils
import com.yb.mobile.activity.LoginActivity
import com.yb.mobile.activity.bind.mobile.BindMobileActivity
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.error.errorText
import com.yb.oneapi.core.YBoardRpc
import com.yb.oneapi.youngboardserver.BindThirdLogin
import com.yb.oneapi.youngboardserver.LoginGatewayRequest
import com.yb.oneapi.youngboardserver.LoginGatewayResult
import com.yb.oneapi.youngboardserver.LoginUser
import com.yb.oneapi.youngboardserver.newLogin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/* 用户登录状态相关 */

@SuppressLint("StaticFieldLeak")
var loginUserStore: MultiProcessDataSync<LoginUser>? = null

/**
 * 若用户已登录，返回 true；若用户未登录，跳转至登录页面并返回 false
 */
fun requireLogin(context: Context? = null, redirect: String? = null): Boolean {
    // Only the user id decides login here; the token is not checked.
    if (loginUserStore?.value?.id != null) {
        return true
    }
    // With a null context no login page opens, so the call is a plain check that returns false.
    if (context != null) {
        val intent = LoginActivity.createIntent(
            context,
            redirect = redirect
        )
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the application.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent, null)
    }
    return false
}

/**
 * Same test as requireLogin, but it never navigates.
 */
fun isLoggedIn(): Boolean {
    return loginUserStore?.value?.id != null
}

fun initLoginStore(ctx: Context) {
    // A second call returns at once, so the listener and the refresh task are registered only once
    // per process.
    if (loginUserStore != null) {
        return
    }
    // The store is tied to the application context, so the caller's context, which may be an
    // Activity, is not kept beyond the main-process check in the listener.
    val application = ctx.applicationContext as Application
    // On first load, authToken is taken from the stored token, and an empty string means no
    // session.
    val store = MultiProcessDataSync(application, "LOGIN_USER_INFO", LoginUser.serializer(), onInit = { value ->
        YBoardRpc.authToken = value?.token ?: ""
        if (value?.token != null) {
            // A restored session signs the analytics profile back in, using "unknown" as the
            // account type when it is null.
            MobclickAgent.onProfileSignIn(value?.accountType ?: "unknown", value?.id ?: "")
        }
        LogUtils.logVerbose("[LoginStore] 初始化：token：${YBoardRpc.authToken.isNotEmpty()}")
    })
    loginUserStore = store
    // 登录信息变化时同步更新 YBoardRpc.authToken
    store.addListener {
        // Here `it` is the new user value; a null value means the user was cleared.
        LogUtils.logInfo("[LoginStore] 刷新 token：${loginUserStore?.value?.id} ${loginUserStore?.value?.token != null}")

        // 仅在主进程中同步友盟账号
        if (MiscUtils.getProcessName(ctx) == "main") {
            // The previous authToken tells the cases apart. If it is empty and the new user has a
            // non-empty token and id, this is a sign-in. If it is non-empty and the new token is
            // null, this is a sign-off. Any other change, such as swapping one token for another,
            // only updates authToken.
            if (
                ((YBoardRpc.authToken.isEmpty()) &&
                    (it?.token?.isNotEmpty() == true) &&
                    it?.id?.isNotEmpty() == true)
            ) {
                // 用户登录
                MobclickAgent.onProfileSignIn(it?.accountType ?: "unknown", it?.id ?: "")
                // 埋点
                Umeng.trackEventWithParams(
                    "login", mapOf(
                        "userName" to (it?.userName ?: "unknown"),
                        "accountType" to (it?.accountType ?: "unknown"),
                        "accountId" to (it?.id ?: "")
                    )
                )
                // 友盟绑定
                LogUtils.logVerbose("用户登录触发友盟绑定:${it?.accountType},${it?.id}")
            } else if (YBoardRpc.authToken.isNotEmpty() && it?.token == null) {
                // 用户退登
                MobclickAgent.onProfileSignOff()
                // An empty-string token counts as neither a sign-in nor a sign-off.
                LogUtils.logVerbose("用户退登触发友盟解绑")
            }
        }

        // Runs after the sign-in/sign-off check on purpose: until here authToken still holds the
        // previous token, so an empty value means a fresh login and a non-empty one with a null
        // new token means logout. Updating it earlier would stop both branches from firing.
        YBoardRpc.authToken = loginUserStore?.value?.token ?: ""
    }

    // 注册 token 刷新任务
    YScheduler.register(
        arrayOf(
            TaskCondition("进入 app 刷新登录 Token", 1, 0L),
            TaskCondition("刷新登录 Token", 4128, MS_PER_DAY)
        )
    ) {
        try {
            // With no stored user the task does nothing. A stored user with a null id or
            // accountType makes the !! below throw, which ends in the catch.
            val userData = loginUserStore!!.value ?: return@register
            // The device id lookup, the log-context setup and the RPC all run on the IO
            // dispatcher.
            val gatewayResponse = withContext(Dispatchers.IO) {
                val deviceId = getDeviceId()
                if (!TextUtils.isEmpty(deviceId)) {
                    // The log context's device id is set only when a non-empty id was found.
                    LoggerFactory.getLogContext().deviceId = deviceId
                }
                LoggerFactory.getLogContext().traceNativeCrash(null, null, true)

                // A missing token is only logged; the refresh call still goes out.
                if (YBoardRpc.authToken.isEmpty()) {
                    LogUtils.logDebug("用户登录缺少 token")
                }

                // The arguments are sent in this order: user id, account type, device id, extra
                // login info as a string.
                YBoardRpc.call<LoginGatewayResult>(
                    "com.alipay.youngboardserver.token.refresh",
                    arrayOf(
                        userData.id!!,
                        userData.accountType!!,
                        deviceId,
                        LoginExtraInfo().toString()
                    )
                )
            }

            // Only an explicit true counts as success; a null flag is treated as failure.
            if (gatewayResponse.success == true) {
                // Storing the refreshed user runs the listener, which puts the new token into
                // authToken.
                loginUserStore!!.setData(gatewayResponse.result)
                LogUtils.logInfo("💡 启动刷新 token 成功：${gatewayResponse.result?.userName}")
            } else {
                // Throwing sends a server-side failure into the same catch as network and parse
                // errors.
                throw Exception("用户登录失败：${gatewayResponse.errorMsg}")
            }
        } catch (e: Throwable) {
            // The connection state decides what a failure means: offline, the old session is kept;
            // online, the session is treated as invalid.
            val isNetworkAvailable = NetworkUtils.isConnected()
            LogUtils.logDebug("用户登录失败：${e} $isNetworkAvailable\n${e.stackTraceToString()}")
            // 如果网络挂了，就保留上一个 token
            if (isNetworkAvailable) {
                // Clearing the store runs the listener, which signs the analytics profile off and
                // empties authToken.
                loginUserStore!!.setData(null)
            }
        }
    }
}

/**
 * Returns true after a login, a handoff to mobile binding, a bind, or the debug clipboard path.
 * Any error is logged, shown as a toast, reported, and returns false.
 */
suspend fun thirdPartyLogin(
    platform: String,
    code: String?,
): Boolean {
    try {
        LogUtils.logInfo("[Login] 🔑 三方登录 code -> account: $platform")
        withContext(Dispatchers.Main) {
            val utdid = getDeviceId()

            // A missing code fails before any network call.
            if (code.isNullOrEmpty()) {
                throw Exception("[youngboard]获取校验信息失败")
            }

            // A logged-in user may bind a third-party account only when the current account type
            // is "mobile". Any other account type is rejected.
            if (isLoggedIn()) {
                if (loginUserStore?.value?.accountType != "mobile") {
                    // In debug builds the code is copied to the clipboard and the block exits
                    // without an error, so the function still returns true.
                    if (YBoardBuildConfig.debug) {
                        // 获取系统剪切板服务
                        val clipboard =
                            Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // 创建剪切板数据
                        val clip = ClipData.newPlainText(Utils.getApp().packageName, code)
                        // 设置剪切板数据
                        clipboard.setPrimaryClip(clip)
                        return@withContext
                    }

                    throw Exception("用户已绑定三方，无法绑定三方平台")
                }
            }

            // Called without a context, requireLogin never opens the login page; it only picks
            // between a fresh login and a bind to the current account.
            if (!requireLogin()) {
                val userWebLoginResult = withContext(Dispatchers.IO) {
                    newLogin(
                        LoginGatewayRequest(
                            accountType = platform,
                            code = code,
                            deviceId = utdid,
                            extInfo = LoginExtraInfo().toString()
                        )
                    )
                }
                if (userWebLoginResult.success != true) throw Exception(userWebLoginResult.errorMsg)

                // Only a user who already has a mobile number bound is stored as logged in.
                if (userWebLoginResult.result?.hasBindMobile == true) {
                    loginUserStore!!.setData(userWebLoginResult.result!!)
                    LogUtils.logInfo("✅ 登录设置成功: $userWebLoginResult")
                    AppManager.showToast(
                        "${
                            ThirdPartyLoginPlatform.toDisplayName(
                                userWebLoginResult.result?.accountType ?: ""
                            )
                        }授权登录成功"
                    )
                } else {
                    LogUtils.logInfo("✅ 三方登录未绑定手机号: $userWebLoginResult")
                    // Without a mobile binding, the temporary token is handed to
                    // BindMobileActivity and the store stays empty, so the user remains logged out
                    // until binding finishes.
                    if (userWebLoginResult.result?.token != null) {
                        val intent = Intent(AppManager.application, BindMobileActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        intent.putExtra("token", userWebLoginResult.result?.token)
                        ActivityUtils.startActivity(intent)
                    } else {
                        throw Exception("[youngboard]用户登录失败")
                    }
                }
            } else {
                LogUtils.logInfo("✅ 已登录但未绑定三方")
                // The bind request is serialized to JSON and sent as the single RPC argument.
                val result = withContext(Dispatchers.IO) {
                    YBoardRpc.invoke<LoginGatewayResult>(
                        function = "com.alipay.youngboardserver.bindThirdLogin",
                        args = listOf(
                            Json.encodeToString(
                                BindThirdLogin(
                                    platform,
                                    code ?: "",
                                    getDeviceId(),
                                    LoginExtraInfo().toString()
                                )
                            )
                        ),
                    )
                }
                if (result.success != true) throw Exception(result.errorMsg)

                LogUtils.logInfo("✅ 三方登录绑定成功: $result")
                AppManager.showToast(
                    "${
                        ThirdPartyLoginPlatform.toDisplayName(
                            result.result?.accountType ?: ""
                        )
                    }授权绑定成功"
                )
                // Replacing the stored user here triggers the listener, which refreshes
                // authToken.
                loginUserStore!!.setData(result.result!!)
            }
        }
        return true
    } catch (e: Throwable) {
        LogUtils.logException(e)
        // errorText builds the message shown to the user, with a generic retry text as the
        // fallback.
        AppManager.showToast(errorText(defaultText = "登录失败，请稍后重试", error = e))
        Umeng.reportException(e, "thirdPartyLogin code -> account")
        return false
    }
}

/**
 * requireLogin in the form the screens call it: with the default (no) redirect. reqCode is the
 * mask of the defaulted arguments in that call form and is not read.
 */
fun requireLoginWithDefaults(context: Context? = null, reqCode: Int = 2): Boolean = requireLogin(context)

/**
 * The extension compiles to the same JVM signature, (Context, int), as the top-level function
 * above, so it needs its own JVM name. The receiver becomes the context, and reqCode is ignored.
 */
@JvmName("requireLoginWithDefaultsOn")
fun Context.requireLoginWithDefaults(reqCode: Int): Boolean = requireLogin(this)
