package com.yb.ims.cordova

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController
import android.webkit.ServiceWorkerWebSettings
import androidx.test.core.app.ApplicationProvider
import com.tencent.mmkv.MMKV
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.util.multiprocess.SyncContentProvider
import org.apache.cordova.CallbackContext
import org.apache.cordova.PluginResult
import org.apache.cordova.appData.AppDataPlugin
import org.apache.cordova.engine.SystemWebView
import org.apache.cordova.navigation.NavigationPlugin
import org.json.JSONArray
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

// YoungBoardApplication does not compile yet (it starts the keyboard service class), so the test
// application sets up the storage the page and plugins read, as it would. Robolectric has no WebView
// provider: the service-worker controller that Cordova's web view client registers with is shadowed.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [H5ActivityTest.NoServiceWorkers::class])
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

    @Test
    fun pageOpensAndPluginsAnswerItsCalls() {
        SyncContentProvider.AUTHORITY = "${app.packageName}.sync"
        MMKV.initialize(app)
        MainPreference.kv = MMKV.mmkvWithID("main", MMKV.MULTI_PROCESS_MODE)
        val intent = Intent(app, H5Activity::class.java).putExtra("subPath", "/my-character.html?origin=http://127.0.0.1:3000")
        val controller = Robolectric.buildActivity(H5Activity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val webView = controller.get().findViewById<SystemWebView>(100)!!
        assertEquals("http://127.0.0.1:3000/my-character.html?origin=http://127.0.0.1:3000", shadowOf(webView).lastLoadedUrl)

        val plugins = webView.cordovaWebView.pluginManager
        assertTrue(plugins.getPlugin("AppData") is AppDataPlugin)
        val results = mutableListOf<PluginResult>()
        fun call(service: String, action: String, args: String) = plugins.getPlugin(service).execute(action, args,
            object : CallbackContext("$service$action", webView.cordovaWebView) {
                override fun sendPluginResult(result: PluginResult) { results += result }
            })

        call("AppData", "getAppStatus", """["imeStatus"]""")
        repeat(300) { if (results.isEmpty()) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(PluginResult.Status.OK.ordinal, results[0].status)
        assertEquals("android_disabled", results[0].strMessage)

        assertTrue(plugins.getPlugin("Navigation") is NavigationPlugin)
        call("Navigation", "close", "[]")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PluginResult.Status.OK.ordinal, results[1].status)
        assertTrue(controller.get().isFinishing)
    }
}
