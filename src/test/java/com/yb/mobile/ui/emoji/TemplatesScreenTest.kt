package com.yb.mobile.ui.emoji

import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.framework.MainPreference
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.utils.AppManager
import com.yb.server.ReplacementServer
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The templates tab fetches the template list from the server into the database and shows it. */
@RunWith(RobolectricTestRunner::class)
class TemplatesScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val server = ReplacementServer.start(0)

    @After fun stop() = server.stop()

    @Test
    fun templatesTabShowsServerTemplates() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        (URL(server.url() + "/admin/templates").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            outputStream.write("""[{"id":7,"seq":1,"groupName":"热门","templateName":"猫猫震惊","useCount":42}]""".toByteArray())
            inputStream.readBytes()
        }
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, AppManager.inputMethodId)
        AppManager.privacyAgreed.setData(true)
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra(Constants.EXTRA_ROUTE, NavigationItem.Templates.route))
        compose.waitUntil(10_000) { compose.onAllNodesWithText("猫猫震惊").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(1_000) { compose.onAllNodesWithText("使用量 42").fetchSemanticsNodes().isNotEmpty() }
    }
}
