/*
 * Adds one hint message to the chat list, chosen by whether the user character is set. While it is
 * not set, each call shows the next of the agent-info prompt and tryMessage2, then nothing.
 * Otherwise tryMessage with its examples is shown on the first call only. Flags on the model
 * record which hints have appeared.
 */
package com.yb.mobile.viewmodel

import com.yb.mobile.R
import com.yb.mobile.data.Message
import com.yb.mobile.store.character.userCharacter
import com.yb.mobile.utils.AppManager

suspend fun initConv(model: MobileViewModel) {
    // If userCharacter or its value is null, `null == true` is false. The code then falls through
    // to the tryMessage branch.
    if (userCharacter?.value?.isNotSet() == true) {
        // Each prompt appears at most once.
        if (!model.agentInfoPromptShown) {
            model.chatMessagesMutable.emit(model.chatMessagesMutable.value + Message.finishAgentInfoMessage)
            model.agentInfoPromptShown = true
        } else if (!model.tryMessage2Shown) {
            val tryMessage2 = Message.tryMessage2
            // Example prompts are filled in once from resources
            if (tryMessage2.expandedList == null) {
                tryMessage2.expandedList = listOf(
                    AppManager.application.getString(R.string.agent_chat_ex1),
                    AppManager.application.getString(R.string.agent_chat_ex2),
                    AppManager.application.getString(R.string.agent_chat_ex3)
                )
            }
            model.chatMessagesMutable.emit(model.chatMessagesMutable.value + tryMessage2)
            model.tryMessage2Shown = true
        }
        // Returning here leaves tryMessageShown false, so tryMessage can still appear once the
        // character is set.
        return
    }

    if (!model.tryMessageShown) {
        val tryMessage = Message.tryMessage
        if (tryMessage.expandedList == null) {
            tryMessage.expandedList = listOf(
                AppManager.application.getString(R.string.agent_chat_ex1),
                AppManager.application.getString(R.string.agent_chat_ex2),
                AppManager.application.getString(R.string.agent_chat_ex3)
            )
        }
        model.chatMessagesMutable.emit(model.chatMessagesMutable.value + tryMessage)
    }

    model.tryMessageShown = true
}
