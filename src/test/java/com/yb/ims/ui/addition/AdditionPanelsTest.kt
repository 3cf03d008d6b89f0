/*
 * Two panel tests built on KeyboardPanelHost. Each puts a text in the host's field, shows a panel
 * composable and waits for the replacement server's answer. Translation writes its result into the
 * field after the original text. Ask stores a response in the view model's AskSearch page, which
 * the same composition then shows through AskAiPage. Waits go through until, and settle lets
 * Compose see state that changed outside composition before the UI is checked.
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
import com.yb.ims.ui.imspage.asksearch.AskAiPage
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

/** The keyboard's AI panels against the replacement server (each with the page it opens). */
@RunWith(RobolectricTestRunner::class)
class AdditionPanelsTest : KeyboardPanelHost() {
    @Test
    fun translationTranslatesTheFieldText() {
        // The field starts with 你好 and the cursor at its end.
        keyboard("你好") { TranslationPage() }
        // The server answers with the language tag in brackets before the text; until gives up
        // after 15 seconds.
        until { field.text.endsWith("[en] 你好") } // the translation goes into the field after the text
    }

    @Test
    fun askAnswersTheFieldTextOnTheResultPage() {
        keyboard("西湖门票多少钱") {
            AskAddition(AdditionMode.Ask())
            // The page is read from the view model's state, so AskAiPage is composed only once the
            // ask panel has set imsPage to AskSearch.
            val page by ims.viewModel.useSelector { it.imsPage }
            (page as? YBoardImsPage.AskSearch)?.let { AskAiPage(it) }
        }
        // The wait ends only when the response is marked finished, not on its first partial data.
        until { (ims.viewModel.state.value.imsPage as? YBoardImsPage.AskSearch)?.response?.data?.finished == true }
        val page = ims.viewModel.state.value.imsPage as YBoardImsPage.AskSearch
        // The replacement server echoes the question after 收到：.
        assertEquals("收到：西湖门票多少钱", page.response.data!!.outputResult)
        // settle lets composition pick up the finished response before the hint text is looked
        // for.
        settle()
        compose.onNodeWithText("已完成思考", substring = true).assertExists() // the hint leaves "正在思考…" once the answer is in
    }
}
