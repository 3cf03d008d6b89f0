/*
 * Runs the reply assistant panel, AllAiAddition, and composes the AllAi page beside it once the
 * view model's imsPage becomes AllAi. The question goes into the panel's own MyEditText rather
 * than the host field, which starts empty. A tap on 生成 sends the question to the replacement
 * server. After the response is finished, tapping the echoed reply makes it the host field's whole
 * text.
 */
package com.yb.ims.ui.addition

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethod
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import com.yb.ims.components.test.MyEditText
import com.yb.ims.core.YIMS
import com.yb.ims.framework.MainPreference
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.addition.allai.AllAiAddition
import com.yb.ims.ui.addition.ask.AskAddition
import com.yb.ims.ui.addition.translation.TranslationPage
import com.yb.ims.ui.imspage.allai.AllAiPage
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.utils.AppManager
import com.yb.server.ReplacementServer
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The reply assistant against the replacement server, in its own JVM (see AdditionPanelsTest). */
@RunWith(RobolectricTestRunner::class)
class ReplyAssistantPanelTest : KeyboardPanelHost() {
    @Test
    fun replyAssistantRepliesAndTheChosenReplyReplacesTheField() {
        // The host field starts empty, so its final text can only be the chosen reply.
        val activity = keyboard("") {
            AllAiAddition(AdditionMode.AllAi())
            val page by ims.viewModel.useSelector { it.imsPage }
            (page as? YBoardImsPage.AllAi)?.let { AllAiPage(it) }
        }
        compose.waitForIdle()
        // A depth-first walk of the view tree that returns the first MyEditText it meets, or null
        // if there is none.
        fun find(v: View): MyEditText? = v as? MyEditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The panel's input is an Android view inside the activity's window, so it is found by
        // walking views rather than Compose nodes.
        val et = find(activity.window.decorView)!!
        et.setText("周末一起爬山吗")
        // settle lets the panel see the text set outside composition before 生成 is tapped.
        settle()
        compose.onNodeWithContentDescription("生成").performClick()
        // until waits up to 15 seconds for the response to be marked finished.
        until { (ims.viewModel.state.value.imsPage as? YBoardImsPage.AllAi)?.response?.data?.finished == true }
        settle()
        // The server's reply, 收到： followed by the question, is shown as a clickable reply.
        compose.onNodeWithText("收到：周末一起爬山吗").performClick()
        assertEquals("收到：周末一起爬山吗", field.text.toString())
    }
}
