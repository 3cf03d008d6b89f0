/*
 * Checks the reply assistant's screenshot path end to end. It composes the AllAi addition, plus
 * the AllAi page whenever the view model's page is one. A tap on "截屏上传" must start
 * ScreenshotActivity, and that activity must in turn start ScreenshotService. A red 8×8 bitmap
 * saved through the activity is the captured frame. Once the AllAi response reports finished,
 * tapping the reply "收到：[图片]" must make it the field's whole text.
 */
package com.yb.ims.ui.addition

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.ui.addition.allai.AllAiAddition
import com.yb.ims.ui.imspage.allai.AllAiPage
import com.yb.mobile.activity.ScreenshotActivity
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.service.ScreenshotService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The reply assistant's image path: a screenshot taken by ScreenshotActivity is uploaded and answered. */
@RunWith(RobolectricTestRunner::class)
class ReplyAssistantScreenshotTest : KeyboardPanelHost() {
    @Test
    fun screenshotIsUploadedAndTheChosenReplyReplacesTheField() {
        keyboard("") {
            AllAiAddition(AdditionMode.AllAi())
            // Read as state through the delegate, so the content recomposes when imsPage changes
            // and shows AllAiPage only while imsPage is an AllAi page.
            val page by ims.viewModel.useSelector { it.imsPage }
            (page as? YBoardImsPage.AllAi)?.let { AllAiPage(it) }
        }
        compose.onNodeWithContentDescription("截屏上传").performClick()
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        val intent = app.nextStartedActivity
        assertEquals(ScreenshotActivity::class.java.name, intent.component?.className)
        // Built from the very intent the tap started; setup() takes the activity through create,
        // start and resume.
        val capture = Robolectric.buildActivity(ScreenshotActivity::class.java, intent).setup().get()
        // screen capture runs beside its foreground service
        assertTrue(generateSequence { app.nextStartedService }.any { it.component?.className == ScreenshotService::class.java.name })
        // the first non-empty frame of the mirrored screen, as ScreenshotImageListener hands it on
        capture.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        settle()
        // The safe calls give null, not true, while the page is not AllAi or the response or its
        // data is missing, so the wait goes on until the answer is finished.
        until { (ims.viewModel.state.value.imsPage as? YBoardImsPage.AllAi)?.response?.data?.finished == true }
        settle()
        compose.onNodeWithText("收到：[图片]").performClick()
        assertEquals("收到：[图片]", field.text.toString())
    }
}
