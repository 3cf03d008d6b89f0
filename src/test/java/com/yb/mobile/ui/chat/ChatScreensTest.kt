package com.yb.mobile.ui.chat

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.yb.mobile.MobileAppHost
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The AI chats: a sent message goes through ainput.asyncGenerate and the polled answer is shown whole. */
@RunWith(RobolectricTestRunner::class)
class ChatScreensTest : MobileAppHost() {
    private fun send(text: String) {
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onAllNodes(hasClickAction() and hasContentDescription("")).onLast().performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test fun askAiShowsTheWholeAnswerAndKeepsTheConversation() {
        val scenario = open(NavigationItem.AskAI.route)
        send("明天会下雨吗")
        val vm = vm(scenario)
        waitFor { vm.responseMessages.value.lastOrNull()?.text == "收到：明天会下雨吗" }
        // The conversation lives in the activity's view model: leaving and re-entering shows it again.
        scenario.onActivity { NavigationUtils.navigateItem(NavigationItem.Mine) }
        scenario.onActivity { NavigationUtils.navigateItem(NavigationItem.AskAI) }
        waitFor { compose.onAllNodesWithText("明天会下雨吗").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun agentChatAnswersTheCharacterMessage() {
        val scenario = open(NavigationItem.AgentChat.route)
        send("周末去爬山")
        val vm = vm(scenario)
        waitFor { vm.chatMessages.value.lastOrNull()?.text == "【夸夸甜妹·回复】收到：周末去爬山" }
    }

    @Test fun keyboardTrialChatAnswersWhatWasTyped() {
        val scenario = open(NavigationItem.ImsTrial.route)
        send("今天好累")
        val vm = vm(scenario)
        waitFor { vm.chatMessages.value.lastOrNull()?.text == "收到：今天好累" }
    }
}
