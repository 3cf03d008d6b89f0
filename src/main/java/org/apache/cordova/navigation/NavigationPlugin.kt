/*
 * Exposes four navigation actions to web content: back, push, pushNativePage and close. execute
 * maps each action name to a private handler and reports an error with false for any other name.
 * Each handler runs its body through runPluginCoroutineOnMain, which takes the action name and
 * callback context. Only pushNativePage sends explicit success or error results from inside its
 * body.
 */
package org.apache.cordova.navigation

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.KeyEvent
import androidx.compose.runtime.internal.StabilityInferred
import com.yb.ims.cordova.H5Activity
import com.yb.ims.cordova.utils.runPluginCoroutineOnMain
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.engine.SystemWebView
import org.json.JSONArray

@StabilityInferred(parameters = 1)
class NavigationPlugin : CordovaPlugin() {
    override fun execute(
        action: String,
        args: JSONArray,
        callbackContext: CallbackContext
    ): Boolean {
        return when (action) {
            "back" -> {
                back(args, callbackContext)
                true
            }
            "push" -> {
                push(args, callbackContext)
                true
            }
            "pushNativePage" -> {
                pushNativePage(args, callbackContext)
                true
            }
            "close" -> {
                close(callbackContext)
                true
            }
            else -> {
                callbackContext.error("Invalid action")
                false
            }
        }
    }

    /**
     * 返回上一页
     */
    private fun back(args: JSONArray, callbackContext: CallbackContext) {
        runPluginCoroutineOnMain("back", callbackContext) {
            // The casts here and below assume a SystemWebView and an H5Activity host. Any other
            // type throws ClassCastException.
            val nativeWebView = webView.view as SystemWebView
            // Sends a full back press, down then up, to the WebView first so that its own key
            // handling gets the first chance.
            val keyDown = nativeWebView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            val keyUp = nativeWebView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))

            // Only when the WebView consumed neither event does the press fall through to the
            // activity's back handling.
            if (!keyDown && !keyUp) {
                val activity = cordova.activity as H5Activity
                activity.onBackPressed()
            }
        }
    }

    private fun push(args: JSONArray, callbackContext: CallbackContext) {
        runPluginCoroutineOnMain("push", callbackContext) {
            // The first argument may be any URI string. If no activity in this package matches it,
            // startActivity throws ActivityNotFoundException.
            val url = Uri.parse(args.getString(0))
            // Opened as H5Utils.openH5Url opens a link: resolution limited to this app's own activities.
            cordova.activity.startActivity(Intent(Intent.ACTION_VIEW, url).setPackage(cordova.activity.packageName))
        }
    }

    /**
     * 打开原生页面
     */
    private fun pushNativePage(args: JSONArray, callbackContext: CallbackContext) {
        runPluginCoroutineOnMain("pushNativePage", callbackContext) {
            val page = args.getString(0)
            // APP_SETTINGS is the only recognised key. Any other string, including an empty one,
            // gets the error callback.
            if (page == NativePagePath.APP_SETTINGS) {
                val activity = cordova.activity
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package URI selects this app's own details page in system settings.
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(intent)
                callbackContext.success("Navigated to app settings")
            } else {
                callbackContext.error("Invalid native page type")
            }
        }
    }

    /**
     * 关闭页面
     */
    private fun close(callbackContext: CallbackContext) {
        runPluginCoroutineOnMain("close", callbackContext) {
            // Finishes the whole hosting activity rather than stepping back through web history.
            cordova.activity.finish()
        }
    }
}
