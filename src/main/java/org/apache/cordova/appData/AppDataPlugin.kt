/*
 * Carries app data both ways between native stores and the Cordova web page. The page calls
 * execute: updateAppData writes JSON into the login user or character store, and getAppStatus
 * reports input method state, both through runPluginCoroutine on Dispatchers.IO. Going the other
 * way, store listeners added in initialize turn each change into an appDataUpdate event on the
 * page, and onDestroy removes them. Page start and finish seed window.appData with default JSON.
 */
package org.apache.cordova.appData

import com.yb.ims.cordova.utils.runPluginCoroutine
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.utils.LogUtils
import com.yb.mobile.store.YBoardAppData
import com.yb.mobile.store.character.UserCharacter
import com.yb.mobile.store.character.userCharacter
import com.yb.mobile.store.login.initLoginStore
import com.yb.mobile.store.login.loginUserStore
import com.yb.mobile.utils.AppManager
import com.yb.oneapi.youngboardserver.LoginUser
import kotlinx.coroutines.Dispatchers
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaInterface
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.CordovaWebView
import org.json.JSONArray

/**
 * Name of the CustomEvent dispatched on document that page scripts listen for to receive store
 * changes.
 */
const val EVENT_NAME = "appDataUpdate"

@Suppress("unused")
class AppDataPlugin : CordovaPlugin() {
    
    /**
     * Kept as a field so the same function reference given to addListener can be passed to
     * removeListener; the changed value argument is ignored and the whole store is re-encoded.
     */
    private val loginStoreListener: (LoginUser?) -> Unit = {
        triggerH5AppDataUpdate("userInfo", value = loginUserStore!!.encodeValue())
    }
    
    private val characterListener: (UserCharacter?) -> Unit = {
        triggerH5AppDataUpdate("characterInfo", value = userCharacter!!.encodeValue())
    }

    /**
     * 获取应用状态信息的异步方法
     *
     * 通过后台线程执行可能耗时的状态检查操作，避免阻塞主线程
     *
     * @param args JSONArray 包含查询参数的数组
     * @param callbackContext CallbackContext 用于返回结果的回调上下文
     */
    private fun getAppStatus(args: JSONArray, callbackContext: CallbackContext) {
        runPluginCoroutine(this, "getAppStatus", callbackContext, Dispatchers.IO) {
            val field = args.getString(0)
            // The when is the block's result: a default input method gives android_selected, an
            // enabled but not default one android_enabled, anything else android_disabled.
            when (field) {
                STATUS.imeStatus -> when {
                    AppManager.isDefaultInputMethod() -> "android_selected"
                    AppManager.isInputMethodEnabled() -> "android_enabled"
                    else -> "android_disabled"
                }
                else -> throw IllegalArgumentException("Invalid field name: $field")
            }
        }
    }

    private fun triggerH5AppDataUpdate(field: String, value: String) {
        // value is inserted unquoted, so it must already be JSON text, while field is wrapped in
        // single quotes as a string literal.
        val js = "document.dispatchEvent(new CustomEvent('$EVENT_NAME', { detail: { field: '$field', value: $value } }));"
        // Android WebView's evaluateJavascript must be called on the UI thread.
        cordova.activity.runOnUiThread {
            webView?.engine?.evaluateJavascript(js) {
                LogUtils.e("🚨 appData 更新 js 注入成功, $it")
            }
        }
    }

    /**
     * 前端推送 userInfo / characterInfo 数据给 native（value 为 null 时写入 "null"）
     */
    private fun updateAppData(args: JSONArray, callbackContext: CallbackContext) {
        runPluginCoroutine(this, "updateAppData", callbackContext, Dispatchers.IO) {
            val field = args.getString(0)
            val value: String = if (args.isNull(1)) {
                "null"
            } else {
                // A non-null second argument must be a JSON object; getJSONObject throws for any
                // other type.
                args.getJSONObject(1).toString()
            }
            when (field) {
                "userInfo" -> loginUserStore!!.setJsonValue(value)
                "characterInfo" -> userCharacter!!.setJsonValue(value)
                else -> throw IllegalArgumentException("Invalid field name: $field")
            }
        }
    }

    /**
     * 根据 action 分发到对应方法，未知 action 返回 false
     */
    override fun execute(action: String, args: JSONArray, callbackContext: CallbackContext): Boolean {
        return when {
            action == "updateAppData" -> updateAppData(args, callbackContext).let { true }
            action == "getAppStatus" -> getAppStatus(args, callbackContext).let { true }
            else -> false.also { callbackContext.error("Invalid action") }
        }
    }

    override fun initialize(cordova: CordovaInterface?, webView: CordovaWebView?) {
        super.initialize(cordova, webView)
        val context = cordova!!.activity
        // Must run before the next line, which dereferences loginUserStore with !!; userCharacter
        // is null-checked instead, so no character listener is attached when it is absent.
        initLoginStore(context)
        loginUserStore!!.addListener(loginStoreListener)
        userCharacter?.addListener(characterListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        loginUserStore?.removeListener(loginStoreListener)
        userCharacter?.removeListener(characterListener)

    }

    override fun onMessage(id: String?, data: Any?) {
        super.onMessage(id, data)
        when (id) {
            "onPageStarted",
            "onPageFinished" -> {
                // A freshly constructed YBoardAppData is encoded, so each page start and finish
                // resets window.appData to defaults rather than current store values.
                val defaultDataFormat =
                    yJson.encodeToString(YBoardAppData.serializer(), YBoardAppData())
                // 注入初始 appData 值到 window.appData 中
                val js = "window.appData = $defaultDataFormat"
                webView?.engine?.evaluateJavascript(js) {
                    LogUtils.e("🚨 appData 更新 js 注入成功, $it")
                }
            }
        }
    }
}
