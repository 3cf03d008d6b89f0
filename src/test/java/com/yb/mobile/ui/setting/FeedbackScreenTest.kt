package com.yb.mobile.ui.setting

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.framework.MainPreference
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.activity.YImagePickerActivity
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.utils.AppManager
import com.yb.server.ReplacementServer
import java.io.File
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Feedback: a picked image is uploaded, the feedback op reaches the server, its success is shown. */
@RunWith(RobolectricTestRunner::class)
class FeedbackScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val server = ReplacementServer.start(0)

    @After fun stop() = server.stop()

    @Test
    fun feedbackWithImageIsSubmitted() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        MainPreference.kv.encode("RUNTIME_GATEWAY_ENVIRONMENT", server.url() + "/mgw.htm")
        System.setProperty("yboard.server", server.url())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, AppManager.inputMethodId)
        AppManager.privacyAgreed.setData(true)
        val scenario = ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra(Constants.EXTRA_ROUTE, NavigationItem.Feedback.route))
        compose.onNode(hasSetTextAction()).performTextInput("键盘偶尔卡顿")
        compose.onAllNodes(hasClickAction() and hasContentDescription("")).onLast().performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        val image = File(app.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 1, 2, 3)) }
        // FileProvider keeps the roots of the first app dir it saw; each test has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val uri = FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", image)
        scenario.onActivity { activity ->
            val pick = shadowOf(activity).nextStartedActivityForResult
            assertEquals(YImagePickerActivity::class.java.name, pick.intent.component!!.className)
            val assets = """[{"id":1,"uriString":"$uri","mimeType":"image/png","width":1,"height":1,"size":7}]"""
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("assetList", assets))
        }
        compose.onNodeWithText("Submit").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        val done = app.getString(com.yb.mobile.R.string.feedback_success_toast)
        val end = System.currentTimeMillis() + 10_000 // delay() and Main posts run only as the looper clock moves
        while (!(ShadowToast.showedToast(done)) && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertTrue(ShadowToast.showedToast(done))
        assertFalse(ShadowToast.showedToast("上传失败"))
    }
}
