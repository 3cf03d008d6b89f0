package com.yb.mobile.ui.setting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import com.yb.ims.framework.util.activity.parseIntentParams
import com.yb.mobile.MobileAppHost
import com.yb.mobile.activity.YImagePickerActivity
import com.yb.mobile.navigation.NavigationItem
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Feedback: a picked image is uploaded, the feedback op reaches the server, its success is shown. */
@RunWith(RobolectricTestRunner::class)
class FeedbackScreenTest : MobileAppHost() {
    @Test
    fun feedbackWithImageIsSubmitted() {
        val scenario = open(NavigationItem.Feedback.route)
        compose.onNode(hasSetTextAction()).performTextInput("键盘偶尔卡顿")
        compose.onAllNodes(hasClickAction() and hasContentDescription("")).onLast().performScrollTo().tap()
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
        compose.onNodeWithText("Submit").performScrollTo().tap()
        val done = app.getString(com.yb.mobile.R.string.feedback_success_toast)
        waitFor { ShadowToast.showedToast(done) } // delay() and Main posts run only as the looper clock moves
        assertFalse(ShadowToast.showedToast("上传失败"))
    }

    /** A description prefilled by the link is counted and can be sent as it is. */
    @Test
    fun aPrefilledDescriptionCanBeSubmitted() {
        open(NavigationItem.Feedback.route, Intent(Intent.ACTION_VIEW, Uri.parse("yboard://app/home/Feedback?content=键盘卡顿")).setPackage(app.packageName))
        compose.onNodeWithText("4/1440").assertExists()
        compose.onNodeWithText("Submit").performScrollTo().assertIsEnabled()
    }

    /** A feedback link's query values arrive decoded once, a percent sign included. */
    @Test
    fun linkQueryValuesAreDecodedOnce() =
        assertEquals("100%", parseIntentParams(Intent(Intent.ACTION_VIEW, Uri.parse("yboard://app/home/feedback?content=100%25")))["content"])
}
