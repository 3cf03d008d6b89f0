/*
 * Calls Cordova plugin actions directly through H5Page, with JSON-array arguments, and checks what
 * they do to the app. One test moves a file from app storage to the page, to the server and into
 * the gallery. The other checks that page data updates the character store and is echoed back as
 * JavaScript. It also checks that the sign-in, share, settings and navigation actions start the
 * expected activities or return errors.
 */
package com.yb.ims.cordova

import android.content.ComponentName
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.yb.mobile.activity.LoginActivity
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.store.character.userCharacter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL

/** The plugin actions that H5ActivityTest leaves out, each called as the page's JavaScript calls it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [H5Page.NoServiceWorkers::class])
class CordovaPluginsTest {
    /**
     * Base64 image data handed to uploadBase64 together with the image/png type.
     */
    private val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="

    /** Files: an app file reaches the page through the assets path and the server through Afts; an upload is saved to the gallery. */
    @Test
    fun filesGoBetweenPageAppAndServer() {
        val page = H5Page("all-emojis")
        val file = File(page.app.filesDir, "note.txt").apply { writeText("hello page") }
        // A hand-built GET request for a path under yboard_assets/fileprovider. The web view
        // client serves it from the file written under filesDir, as the content check below shows.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://localhost/yboard_assets/fileprovider/files/note.txt")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val served = shadowOf(page.webView).webViewClient.shouldInterceptRequest(page.webView, request)!!
        assertEquals("hello page", served.data.reader().readText())

        // upload takes a content URI from the app's FileProvider. The returned url is then fetched
        // to show that the server holds the same text.
        val uri = FileProvider.getUriForFile(page.app, "${page.app.packageName}.fileprovider", file)
        val uploaded = JSONObject(page.call("Afts", "upload", """["$uri"]""").message)
        assertEquals("hello page", URL(uploaded.getString("url")).readText())

        // uploadBase64 is read from strMessage, while upload was read from message, so the two
        // results are parsed differently.
        val image = JSONObject(page.call("Afts", "uploadBase64", """["$png", "image/png"]""").strMessage)
        assertEquals("png", image.getString("ext"))
        val saved = page.call("Gallery", "saveToGallery", """["${image.getString("url")}"]""")
        // The result's text is the assertion message, so a failed save shows its reason.
        assertEquals(saved.strMessage, org.apache.cordova.PluginResult.Status.OK.ordinal, saved.status)
        // Saving adds a row to the external images table with the uploaded MIME type. The last
        // recorded insert is that save.
        val insert = shadowOf(page.app.contentResolver).insertStatements.last()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        page.close()
    }

    /** App: page data reaches the store and comes back as an event; sign-in, share and navigation leave the page. */
    @Test
    fun pageDrivesTheApp() {
        val page = H5Page("my-character")
        page.call("AppData", "updateAppData", """["characterInfo", {"mbti": "INTJ", "age": "18"}]""")
        page.idle()
        // updateAppData with the characterInfo key writes to userCharacter. The change then
        // returns to the page as an appDataUpdate event in the last evaluated JavaScript.
        assertEquals("INTJ", userCharacter!!.value!!.mbti)
        val js = shadowOf(page.webView).lastEvaluatedJavascript
        assertTrue(js, js.contains("appDataUpdate") && js.contains("characterInfo") && js.contains("INTJ"))

        page.call("Login", "bindThirdParty", """["wechat"]""")
        assertEquals(LoginActivity::class.java.name, shadowOf(page.app).nextStartedActivity.component!!.className)

        val share = page.call("Share", "shareText", """["你好", "wechat", "timeline"]""")
        // Here the share action does not share; it returns this not-installed text as its message.
        assertEquals("[demoapp]微信未安装或版本太旧", share.strMessage)

        page.call("Navigation", "pushNativePage", """["APP_SETTINGS"]""")
        val settings = shadowOf(page.app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:${page.app.packageName}", settings.action to settings.dataString)
        // push opens an app link: a container page in a new H5Activity, an app screen in MainActivity; no link is an error
        page.call("Navigation", "push", """["yboard://app/cordova/account.html"]""")
        val account = shadowOf(page.app).nextStartedActivity
        // The started intent carries no component. Resolving it through the package manager picks
        // the activity that handles the link, and that activity is then built.
        account.component = page.app.packageManager.resolveActivity(account, 0)!!.activityInfo.let { ComponentName(it.packageName, it.name) }
        val opened = Robolectric.buildActivity(H5Activity::class.java, account).setup().get()
        assertTrue(shadowOf(opened.findViewById<WebView>(100)).lastLoadedUrl.endsWith("/account.html"))
        page.call("Navigation", "push", """["yboard://app/home/Feedback"]""")
        val feedback = shadowOf(page.app).nextStartedActivity
        // An app-screen link resolves to MainActivity, and the link is kept as the intent's data.
        assertEquals(MainActivity::class.java.name to "yboard://app/home/Feedback", page.app.packageManager.resolveActivity(feedback, 0)!!.activityInfo.name to feedback.dataString)
        assertEquals(org.apache.cordova.PluginResult.Status.ERROR.ordinal, page.call("Navigation", "push", "[]").status)
        page.call("Navigation", "back", "[]")
        // back finishes the container activity, just as close does in H5ActivityTest.
        assertTrue(page.controller.get().isFinishing)
        page.close()
    }
}
