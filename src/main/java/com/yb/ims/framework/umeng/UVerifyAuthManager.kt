/*
 * Drives one-tap phone-number login through UMVerifyHelper. On first access the object's
 * initializers run top to bottom: they take the Application from MainPreference, build
 * tokenListener, then get the helper bound to that listener. Token results arrive at
 * tokenListener. It decodes the JSON into TokenResponse, logs, shows a toast and closes the login
 * page. Whether the page closes depends on the result.
 */
package com.yb.ims.framework.umeng

import android.annotation.SuppressLint
import android.app.Application
import android.widget.Toast
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.utils.LogUtils
import kotlinx.serialization.decodeFromString

/**
 * U-Verify 一键登录
 */
@SuppressLint("StaticFieldLeak")
object UVerifyAuthManager {
    /**
     * The init blocks below assign both fields, so they are set once the object has finished
     * initializing.
     */
    lateinit var app: Application
    lateinit var helper: UMVerifyHelper

    /**
     * Kotlin runs object initializers in declaration order, so this block runs before
     * tokenListener and the helper exist. MainPreference.application must already be available at
     * first access.
     */
    init {
        app = MainPreference.application
        // The pre-login listener is built here but not handed to the helper
        object : UMPreLoginResultListener {
            override fun onTokenSuccess(token: String?) {
                LogUtils.logInfo("[U-Verify] 预取号成功, $token")
                Toast.makeText(app, "预取号成功", Toast.LENGTH_SHORT).show()
            }

            override fun onTokenFailed(code: String?, msg: String?) {
                LogUtils.logInfo("[U-Verify] 预取号失败, $code $msg")
                Toast.makeText(app, "预取号失败：$code $msg", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private val tokenListener = object : UMTokenResultListener {
        override fun onTokenSuccess(result: String?) {
            // A null or empty result is ignored and the login page stays open.
            if (result.isNullOrEmpty()) return
            try {
                val response = yJson.decodeFromString<TokenResponse>(result)
                // A decoded response whose token is null or empty is only logged, and the page
                // stays open.
                if (response.token.isNullOrEmpty()) {
                    LogUtils.logInfo("[U-Verify] 一键登录回调\n$response")
                    return
                }

                Toast.makeText(app, "手机号一键登录成功", Toast.LENGTH_SHORT).show()
                LogUtils.logInfo("[U-Verify] 一键登录成功\n$response")
                helper.quitLoginPage()
            } catch (e: Exception) {
                LogUtils.logDebug("[U-Verify] 解析 token 失败：$e")
                helper.quitLoginPage() // kill loginPage view
            }
        }

        // The toast shows the raw failure text before the page is closed.
        override fun onTokenFailed(token: String?) {
            Toast.makeText(app, "登录失败：$token", Toast.LENGTH_SHORT).show()
            // kill loginPage view
            helper.quitLoginPage()
        }
    }

    // The helper answers token requests through tokenListener, so it is made once that exists.
    init {
        helper = UMVerifyHelper.getInstance(app, tokenListener)
    }
}
