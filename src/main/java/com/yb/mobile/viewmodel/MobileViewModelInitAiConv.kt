/*
 * Builds the AI chat list on a MobileViewModel. The first call appends the welcome message with
 * its example prompts. Any call that finds a saved state then restores the last user request and
 * the agent reply decoded from JSON. The saved state is cleared at the end, so one saved state is
 * restored at most once.
 */
package com.yb.mobile.viewmodel

import com.yb.ims.framework.util.serialization.yJson
import com.yb.mobile.R
import com.yb.mobile.data.Author
import com.yb.mobile.data.Message
import com.yb.mobile.utils.AppManager
import com.yb.oneapi.youngboardserver.AiAsyncInputResultQueryResult

suspend fun initAiConv(model: MobileViewModel) {
    // The welcome message is appended only while isInitialized is false. The flag is set on every
    // call, so later calls skip this block.
    if (! model.isInitialized) {
        val welcomeMessage = Message.aiWelcome2Message
        // Example prompts are filled in once from resources
        if (welcomeMessage.expandedList == null) {
            welcomeMessage.expandedList = listOf(
                AppManager.application.getString(R.string.ai_chat_ex1),
                AppManager.application.getString(R.string.ai_chat_ex2),
                AppManager.application.getString(R.string.ai_chat_ex3),
                AppManager.application.getString(R.string.ai_chat_ex4)
            )
        }
        model.responseMessagesMutable.emit(model.responseMessagesMutable.value + welcomeMessage)
    }

    model.isInitialized = true

    if (model.savedState != null) {
        val state = model.savedState!!
        val userMessageString = state.getString("lastReqInput")
        val agentMessageJson = state.getString("agentResponse")

        if (userMessageString != null) {
            val usermsg = Message(userMessageString, Author.userAuthor)
            // agentResponse must be present whenever lastReqInput is. A missing string or a null
            // outputResult throws here, and savedState is then left uncleared.
            val output = yJson.decodeFromString(AiAsyncInputResultQueryResult.serializer(), agentMessageJson!!)
            val agentmsg = Message(output.outputResult!!, Author.defaultAuthor, thinkText = output.thinkingResult, async = true)

            model.lastMessage = usermsg
            // The user message is appended before the agent reply so the restored pair keeps its
            // order. lastMessage points at the user message.
            model.responseMessagesMutable.value = model.responseMessagesMutable.value + usermsg
            model.responseMessagesMutable.value = model.responseMessagesMutable.value + agentmsg
        }
    }

    model.savedState = null
}
