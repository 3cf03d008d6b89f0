package com.yb.mobile.ui.chat

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.yb.mobile.MobileAppHost
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The AI chats: a sent message goes through ainput.asyncGenerate and the polled answer is shown whole, in a
 * colour that can be seen; a follow-up question stays in the answer's session.
 */
@RunWith(RobolectricTestRunner::class)
class ChatScreensTest : MobileAppHost() {
    private fun send(text: String) {
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onAllNodes(hasClickAction() and hasContentDescription("")).onLast().performSemanticsAction(SemanticsActions.OnClick)
    }

    /** Waits until a TextView of the chat (the markdown answer) shows [text] in a colour that is not transparent. */
    private fun drawn(scenario: ActivityScenario<MainActivity>, text: String) = waitFor {
        var seen = false
        scenario.onActivity { seen = views(it.window.decorView).any { v -> v is TextView && "${v.text}" == text && Color.alpha(v.currentTextColor) > 0 } }
        seen
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test fun askAiShowsTheWholeAnswerAndKeepsTheConversation() {
        val scenario = open(NavigationItem.AskAI.route)
        send("明天会下雨吗")
        val vm = vm(scenario)
        waitFor { vm.responseMessages.value.lastOrNull()?.text == "收到：明天会下雨吗" }
        drawn(scenario, "收到：明天会下雨吗")
        // the second question goes out with the first one's session: the server counts its turn
        send("那后天呢")
        waitFor { vm.responseMessages.value.lastOrNull()?.text == "（第2轮）收到：那后天呢" }
        // The conversation lives in the activity's view model: leaving and re-entering shows it again,
        // on the same back stack entry (no second copy), scrolled to the latest exchange.
        scenario.onActivity { NavigationUtils.navigateItem(NavigationItem.Mine) }
        scenario.onActivity { NavigationUtils.navigateItem(NavigationItem.AskAI) }
        waitFor { compose.onAllNodesWithText("那后天呢").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(1, NavigationUtils.currentController()!!.currentBackStack.value.count { it.destination.route == NavigationItem.AskAI.route })
    }

    @Test fun agentChatAnswersTheCharacterMessage() {
        val scenario = open(NavigationItem.AgentChat.route)
        send("周末去爬山")
        val vm = vm(scenario)
        waitFor { vm.chatMessages.value.lastOrNull()?.text == "【夸夸甜妹·回复】收到：周末去爬山" }
        drawn(scenario, "【夸夸甜妹·回复】收到：周末去爬山")
        send("带什么")
        waitFor { vm.chatMessages.value.lastOrNull()?.text == "（第2轮）【夸夸甜妹·回复】收到：带什么" }
    }

    @Test fun keyboardTrialChatAnswersWhatWasTyped() {
        val scenario = open(NavigationItem.ImsTrial.route)
        send("今天好累")
        val vm = vm(scenario)
        waitFor { vm.chatMessages.value.lastOrNull()?.text == "收到：今天好累" }
        drawn(scenario, "收到：今天好累")
    }
}
