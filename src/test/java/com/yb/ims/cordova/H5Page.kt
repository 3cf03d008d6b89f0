package com.yb.ims.cordova

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController
import android.webkit.ServiceWorkerWebSettings
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.mobile.utils.AppManager
import com.yb.server.ReplacementServer
import org.apache.cordova.CallbackContext
import org.apache.cordova.PluginResult
import org.apache.cordova.engine.SystemWebView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Duration

/**
 * A container page opened from the replacement server by its yboard://app/cordova link, as a tap on a
 * link does; [call] calls a plugin action through the container's plugin manager, as the page's
 * JavaScript does, and gives the result its callback got.
 */
class H5Page(route: String) {
    val app: Application = ApplicationProvider.getApplicationContext()
    val server: ReplacementServer = ReplacementServer.start(0)
    val controller: ActivityController<H5Activity>
    val webView: SystemWebView

    init {
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        System.setProperty("yboard.server", server.url())
        AppManager.privacyAgreed.setData(true)
        YBoardBuildConfig.debug = true // a debug build, which opens the pages of the server that the link's origin names
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("yboard://app/cordova/$route.html?origin=${server.url()}")).setPackage(app.packageName)
        intent.component = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.let { ComponentName(it.packageName, it.name) }
        controller = Robolectric.buildActivity(H5Activity::class.java, intent).setup()
        idle()
        webView = controller.get().findViewById(100)!!
    }

    fun call(service: String, action: String, args: String): PluginResult {
        var result: PluginResult? = null
        webView.cordovaWebView.pluginManager.getPlugin(service).execute(action, args,
            object : CallbackContext("$service$action", webView.cordovaWebView) {
                override fun sendPluginResult(r: PluginResult) { if (result == null) result = r } // Cordova drops a second result
            })
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return result!!
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun close() = server.stop()

    /** Robolectric has no WebView provider: the service-worker controller that Cordova's web view client registers with. */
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
}
