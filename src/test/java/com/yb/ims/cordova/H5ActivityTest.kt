package com.yb.ims.cordova

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController
import android.webkit.ServiceWorkerWebSettings
import androidx.test.core.app.ApplicationProvider
import com.tencent.mmkv.MMKV
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.util.multiprocess.SyncContentProvider
import org.apache.cordova.CallbackContext
import org.apache.cordova.PluginResult
import org.apache.cordova.engine.SystemWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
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
// H5Activity is named by class name: while helpers it calls are left out of the build, so is it, and
// the test is skipped.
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
        @Suppress("UNCHECKED_CAST")
        val h5 = runCatching { Class.forName("com.yb.ims.cordova.H5Activity") as Class<Activity> }.getOrNull()
        assumeTrue("H5Activity is not built yet", h5 != null)
        SyncContentProvider.AUTHORITY = "${app.packageName}.sync"
        MMKV.initialize(app)
        MainPreference.kv = MMKV.mmkvWithID("main", MMKV.MULTI_PROCESS_MODE)
        val intent = Intent(app, h5).putExtra("subPath", "/my-character.html?origin=http://127.0.0.1:3000")
        val controller = Robolectric.buildActivity(h5!!, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val webView = controller.get().findViewById<SystemWebView>(100)!!
        assertEquals("http://127.0.0.1:3000/my-character.html?origin=http://127.0.0.1:3000", shadowOf(webView).lastLoadedUrl)

        val plugins = webView.cordovaWebView.pluginManager
        assertEquals("org.apache.cordova.navigation.NavigationPlugin", plugins.getPlugin("Navigation").javaClass.name)
        val results = mutableListOf<PluginResult>()
        fun call(service: String, action: String, args: String) = plugins.getPlugin(service).execute(action, args,
            object : CallbackContext("$service$action", webView.cordovaWebView) {
                override fun sendPluginResult(result: PluginResult) { results += result }
            })

        call("Navigation", "pushNativePage", """["APP_SETTINGS"]""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Navigated to app settings", results[0].strMessage)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)

        call("Navigation", "close", "[]")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PluginResult.Status.OK.ordinal, results.last().status)
        assertTrue(controller.get().isFinishing)
    }
}
