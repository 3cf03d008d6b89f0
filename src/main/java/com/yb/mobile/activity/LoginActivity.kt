/*
 * Hosts the Compose login screen and sends each chosen platform down its own path: douyin through
 * AlipayLoginActivity, weibo through Weibo SDK client authorization, and alipay through
 * alipayLogin. A Weibo token is passed to thirdPartyLogin on AppManager.scope. The Weibo handle is
 * created and registered in onCreate, and onActivityResult forwards results to it. onResume closes
 * the page once loginUserStore holds an account id. Unless the destroy comes from a configuration
 * change, onDestroy then opens the after-login scheme when logged in, or the exit-login scheme
 * when logged out.
 */
package com.yb.mobile.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.blankj.utilcode.util.LogUtils
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.SdkListener
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.yb.ims.framework.umeng.Umeng
import com.yb.mobile.store.login.loginUserStore
import com.yb.mobile.store.login.platform.alipayLogin
import com.yb.mobile.store.login.thirdPartyLogin
import com.yb.mobile.ui.login.LoginScreen
import com.yb.mobile.ui.theme.YoungBoardTheme
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.activity.applyActivityStyle
import kotlinx.coroutines.launch

class LoginActivity : ComponentActivity() {
    // 微博
    lateinit var mSsoHandler: IWBAPI

    /**
     * Both are read from the launching intent in onCreate and used only in onDestroy.
     */
    var afterLoginScheme: String? = null
    var exitLoginScheme: String? = null

    companion object {
        // 成功登录后打开什么页面
        const val EXTRA_AFTER_LOGIN_SCHEME = "extra_after_login_scheme"

        // 退出登录后打开什么页面
        const val EXTRA_EXIT_LOGIN_SCHEME = "extra_exit_login_scheme"

        /**
         * Opens the login page; redirect, when given, is the page opened after a successful login.
         */
        fun createIntent(context: Context, redirect: String? = null): Intent {
            // Only the after-login extra is set here; callers that need the exit-login page must
            // add EXTRA_EXIT_LOGIN_SCHEME themselves.
            return Intent(context, LoginActivity::class.java).apply {
                if (redirect != null) putExtra(EXTRA_AFTER_LOGIN_SCHEME, redirect)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needs mSsoHandler set by onCreate; every result is passed on so the Weibo SDK can
        // complete an authorizeClient flow.
        mSsoHandler.authorizeCallback(this, requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyActivityStyle(this)

        afterLoginScheme = intent.getStringExtra(EXTRA_AFTER_LOGIN_SCHEME)
        exitLoginScheme = intent.getStringExtra(EXTRA_EXIT_LOGIN_SCHEME)

        // Created before setContent so the weibo button and onActivityResult find the lateinit
        // handle initialized.
        mSsoHandler = WBAPIFactory.createWBAPI(this)

        // The init result is only logged; startWeiboAuth does not check whether registration
        // succeeded.
        mSsoHandler.registerApp(this,
            AuthInfo(
                this,
                "YOUR_WEIBO_APP_KEY",
                "http://open.weibo.com/apps/YOUR_WEIBO_APP_KEY/privilege/oauth",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,invitation_write"
            ),

            object : SdkListener {
                override fun onInitSuccess() {
                    LogUtils.d("微博初始化成功")
                }

                override fun onInitFailure(e: Exception?) {
                    LogUtils.e("微博初始化失败: ${e?.message}")
                }
            }
        )

        setContent {
            YoungBoardTheme {
                val user = loginUserStore?.value

                // The screen names the platform; douyin goes through AlipayLoginActivity (the
                // douyin authorization page), weibo through the Weibo SDK and alipay through its
                // open-auth SDK.
                LoginScreen(
                    this@LoginActivity,
                    login = { typ ->
                        when (typ) {
                            "douyin" -> startActivity(Intent(this, AlipayLoginActivity::class.java).apply {
                                // Launched in a new task; AlipayLoginActivity finishes itself on
                                // its first resume.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            })
                            "weibo" -> startWeiboAuth()
                            "alipay" -> alipayLogin(this)
                        }
                    }
                )
            }
        }
    }

    private fun startWeiboAuth() {
        // When Weibo is missing or too old, the toast is the only feedback and no authorization
        // starts.
        if (!mSsoHandler.isWBAppInstalled) {
            AppManager.showToast("微博未安装或版本太旧")
        } else {
            mSsoHandler.authorizeClient(this, object : WbAuthListener {
                override fun onComplete(token: Oauth2AccessToken) {
                    // Runs on AppManager.scope rather than this activity's lifecycle, so the login
                    // call is not cancelled when this page finishes.
                    AppManager.scope.launch {
                        thirdPartyLogin("weibo", token.accessToken)
                    }
                }

                override fun onError(error: UiError) {
                    AppManager.showToast("微博授权出错")
                    LogUtils.e("微博授权出错: ${error.errorMessage}")
                    Umeng.reportException(Exception("微博授权出错: ${error.errorMessage}"))
                }

                // A cancel is only logged, with no toast and no report.
                override fun onCancel() {
                    LogUtils.d("微博授权取消")
                }
            })
        }
    }


    override fun onResume() {
        super.onResume()

        // Catches the return from any external login flow. For example, after the douyin page
        // returns with accountId set, finish() runs and onDestroy handles the redirect.
        val accountId = loginUserStore?.value?.accountId
        if (accountId != null) {
            LogUtils.i("登录成功，跳转页面")
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // A rotation or other configuration change recreates the activity, so skipping here keeps
        // a scheme page from opening on each recreation.
        if (isChangingConfigurations) return

        // This block and the next depend on opposite account states, so at most one scheme opens
        // even when both extras are set. A failed launch is logged and never thrown.
        if (!afterLoginScheme.isNullOrEmpty()) {
            val accountId = loginUserStore?.value?.accountId
            if (accountId != null) {
                // 登录成功，从当前登录页跳进去
                try {
                    startSchemeActivity(afterLoginScheme!!)
                } catch (ex: Exception) {
                    LogUtils.e("跳转成功登录scheme失败: ${ex.message}")
                }
            }
        }

        if (!exitLoginScheme.isNullOrEmpty()) {
            val accountId = loginUserStore?.value?.accountId
            if (accountId == null) {
                // 退出登录了，从当前登录页跳进去
                try {
                    startSchemeActivity(exitLoginScheme!!)
                } catch (ex: Exception) {
                    LogUtils.e("跳转退出登录scheme失败: ${ex.message}")
                }
            }
        }
    }

    private fun startSchemeActivity(scheme: String) {
        // Parses an intent: URI string into a full Intent, including its extras and component.
        val intent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME)
        // Drops any selector so the activity is resolved and started from the parsed intent
        // itself.
        intent.selector = null
        // Clears all four URI-permission grant flags, so the launched activity gets no URI access
        // through this app.
        intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val info = intent.resolveActivityInfo(packageManager, 0)
        // Only an exported activity is started; otherwise the thrown exception reaches the catch
        // in onDestroy and is logged.
        if (info == null || !info.exported) {
            throw ActivityNotFoundException("No exported activity for $scheme")
        }
        startActivity(intent)
    }
}
