/*
 * Exposes one Cordova action, bindThirdParty, which opens the login screen. execute routes the
 * action name and reports an error with false for any other name. The handler runs inside
 * runPluginCoroutine on the IO dispatcher and starts the login activity only when the Cordova
 * activity is present.
 */
package org.apache.cordova.login

import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import com.yb.ims.cordova.utils.runPluginCoroutine
import com.yb.ims.utils.LogUtils
import com.yb.mobile.activity.LoginActivity
import kotlinx.coroutines.Dispatchers
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray

@StabilityInferred(parameters = 1)
class LoginPlugin : CordovaPlugin() {
    override fun execute(
        action: String,
        args: JSONArray,
        callbackContext: CallbackContext
    ): Boolean {
        return when (action) {
            "bindThirdParty" -> {
                bindThirdParty(args, callbackContext)
                true
            }
            else -> {
                callbackContext.error("Invalid action")
                false
            }
        }
    }

    /**
     * 登录页面
     */
    private fun bindThirdParty(args: JSONArray, callbackContext: CallbackContext) {
        runPluginCoroutine("bindThirdParty", callbackContext, Dispatchers.IO) {
            // Index 0 must exist or getString throws. The platform value is only logged and never
            // reaches the login intent.
            val platform = args.getString(0)
            LogUtils.d("platform: $platform")

            cordova.activity?.let { activity ->
                val intent = LoginActivity.createIntent(
                    context = cordova.activity,
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
        }
    }

}
