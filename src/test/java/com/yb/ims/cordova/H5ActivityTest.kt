package com.yb.ims.cordova

import android.provider.Settings
import com.yb.mobile.utils.AppManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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
        assertEquals("${page.server.url()}/my-character.html?origin=${page.server.url()}", url)
        assertTrue(URL(url).readText().contains("cordova.exec"))

        Settings.Secure.putString(page.app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, AppManager.inputMethodId)
        assertEquals("android_selected", page.call("AppData", "getAppStatus", """["imeStatus"]""").strMessage)
        val liked = page.call("Rpc", "sendRpc", """["com.alipay.youngboardserver.emoji.square.like", "[{\"id\":99,\"like\":true}]", {}]""")
        assertTrue(liked.strMessage, liked.strMessage.contains("表情不存在"))

        page.call("Navigation", "close", "[]")
        assertTrue(page.controller.get().isFinishing)
        page.close()
    }
}
