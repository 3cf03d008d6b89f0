/*
 * Opens the Cordova container through H5Page against the replacement server and checks the loaded
 * URL and plugin answers. In the debug build that H5Page sets, the page comes from the server
 * named by the link's origin. With debug off, links carrying origin or ip still load the app's own
 * fixed host, with the query unchanged.
 */
package com.yb.ims.cordova

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.mobile.utils.AppManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.apache.cordova.engine.SystemWebView
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [H5Page.NoServiceWorkers::class])
class H5ActivityTest {
    /** A page link opens the container on the server's page; the page's plugin calls, as Cordova makes them, reach native code. */
    @Test
    fun pageOpensAndPluginsAnswerItsCalls() {
        val page = H5Page("my-character")
        val url = shadowOf(page.webView).lastLoadedUrl
        // The URL points at the server itself, and its HTML calls cordova.exec, so a real
        // container page was loaded.
        assertEquals("${page.server.url()}/my-character.html?origin=${page.server.url()}", url)
        assertTrue(URL(url).readText().contains("cordova.exec"))

        // Making this app the default input method is the state that getAppStatus reports as
        // android_selected.
        Settings.Secure.putString(page.app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, AppManager.inputMethodId)
        assertEquals("android_selected", page.call("AppData", "getAppStatus", """["imeStatus"]""").strMessage)
        val liked = page.call("Rpc", "sendRpc", """["com.alipay.youngboardserver.emoji.square.like", "[{\"id\":99,\"like\":true}]", {}]""")
        // An emoji id the server does not know is answered with a message containing the not-found
        // text.
        assertTrue(liked.strMessage, liked.strMessage.contains("表情不存在"))

        page.call("Navigation", "close", "[]")
        assertTrue(page.controller.get().isFinishing)
        page.close()
    }

    /** A release build opens its own pages whatever server a link's origin or ip names. */
    @Test
    fun releaseBuildKeepsItsOwnPages() {
        val page = H5Page("my-character")
        // Debug is turned off only after H5Page has opened its debug page, so only the links below
        // see a release build.
        YBoardBuildConfig.debug = false
        for (query in listOf("origin=${page.server.url()}", "ip=127.0.0.1")) {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("yboard://app/cordova/my-character.html?$query")).setClass(page.app, H5Activity::class.java)
            val webView: SystemWebView = Robolectric.buildActivity(H5Activity::class.java, link).setup().get().findViewById(100)!!
            assertEquals("https://www.h5-app.example/my-character.html?$query", shadowOf(webView).lastLoadedUrl)
        }
        page.close()
    }
}
