package com.yb.ims.cordova

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController
import android.webkit.ServiceWorkerWebSettings
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.framework.MainPreference
import com.yb.mobile.utils.AppManager
import com.yb.server.ReplacementServer
import org.apache.cordova.CallbackContext
import org.apache.cordova.PluginResult
import org.apache.cordova.engine.SystemWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

// Robolectric has no WebView provider: the service-worker controller that Cordova's web view client
// registers with is shadowed.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [H5ActivityTest.NoServiceWorkers::class])
class H5ActivityTest {
    @Implements(ServiceWorkerController::class)
    class NoServiceWorkers {
        companion object {
            @JvmStatic @Implementation
            fun getInstance(): ServiceWorkerController = object : ServiceWorkerController() {
                override fun getServiceWorkerWebSettings(): ServiceWorkerWebSettings = throw UnsupportedOperationException()
                override fun setServiceWorkerClient(client: ServiceWorkerClient?) = Unit
            }
        }
    }

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** A page link opens the container; the page's plugin calls, as Cordova makes them, reach native code. */
    @Test
    fun pageOpensAndPluginsAnswerItsCalls() {
        val server = ReplacementServer.start(0)
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        System.setProperty("yboard.server", server.url())
        AppManager.privacyAgreed.setData(true)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("yboard://app/cordova/my-character.html?origin=${server.url()}")).setPackage(app.packageName)
        intent.component = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { android.content.ComponentName(it.packageName, it.name) }
        val controller = Robolectric.buildActivity(H5Activity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val webView = controller.get().findViewById<SystemWebView>(100)!!
        assertEquals("${server.url()}/my-character.html?origin=${server.url()}", shadowOf(webView).lastLoadedUrl)

        val plugins = webView.cordovaWebView.pluginManager
        val results = mutableListOf<PluginResult>()
        fun call(service: String, action: String, args: String) = plugins.getPlugin(service).execute(action, args,
            object : CallbackContext("$service$action", webView.cordovaWebView) {
                override fun sendPluginResult(result: PluginResult) { results += result }
            })

        fun await(n: Int) {
            val deadline = System.currentTimeMillis() + 10_000
            while (results.size < n && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        }
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, AppManager.inputMethodId)
        call("AppData", "getAppStatus", """["imeStatus"]""")
        await(1)
        assertEquals("android_selected", results[0].strMessage)
        call("Rpc", "sendRpc", """["com.alipay.youngboardserver.emoji.square.like", "[{\"id\":99,\"like\":true}]", {}]""")
        await(2)
        assertTrue(results[1].strMessage, results[1].strMessage.contains("表情不存在"))

        call("Navigation", "close", "[]")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().isFinishing)
        server.stop()
    }
}
