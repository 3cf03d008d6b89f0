package com.yb.mobile.ui.square

import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The square tab fetches the community list from the server; a like reaches the server and sticks. */
@RunWith(RobolectricTestRunner::class)
class SquareScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val server = ReplacementServer.start(0)

    @After fun stop() = server.stop()

    @Test
    fun squareListedAndLiked() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        (URL(server.url() + "/admin/square").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            outputStream.write("""[{"contentName":"摸鱼猫","squareName":"default","contentType":"template","publishUserName":"小明","templateUseCount":3}]""".toByteArray())
            inputStream.readBytes()
        }
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        MainPreference.kv.removeValueForKey("PREF_LAST_SQUARE_PULL") // a pull within the last minute is skipped; storage outlives earlier tests
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, AppManager.inputMethodId)
        AppManager.privacyAgreed.setData(true)
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra(Constants.EXTRA_ROUTE, NavigationItem.Square.route))
        compose.waitUntil(10_000) { compose.onAllNodesWithText("摸鱼猫").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("小明").assertExists()
        compose.onNodeWithText("0").performClick()
        compose.waitUntil(10_000) { runBlocking { AppManager.repository.getEmojiInSquares().first().single().likedByMyself } }
        compose.onNodeWithText("1").assertExists()
    }
}
