/*
 * Models one chat message: its text, author, optional image, flags for copying and sending items
 * of an expandable list, and hooks for click actions, a send condition and custom Compose
 * rendering. Fixed prompt messages are built in the companion from app string resources, all with
 * the default author.
 */
package com.yb.mobile.data

import androidx.compose.runtime.Composable
import com.yb.mobile.R
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.H5Utils

/**
 * As a data class, equality and copy cover every constructor property, including the lambdas,
 * which compare by reference.
 */
data class Message(
    val text: String = "",
    val author: Author = Author.defaultAuthor,
    val image: String? = null,
    val clickCopy: Boolean = false,
    var expandedList: List<String>? = null,
    val expandedClickCopy: Boolean = true,
    val expandedClickSend: Boolean = false,
    val async: Boolean = false,
    val input: String? = null,
    val thinkText: String? = null,
    val clickAction: (() -> Unit)? = null,
    val sendCondition: () -> Boolean = { true },
    val render: (@Composable () -> Unit)? = null
) {
    // Compares against the literal id of Author.userAuthor, so any author with id "12345" counts
    // as the user.
    val isFromUser: Boolean
        get() = author.id == "12345"

    companion object {

        /**
         * These strings are read through AppManager.application once, when the companion
         * initialises, so they keep the language in effect at that moment.
         */
        val welcomeMessage = Message(
            text = AppManager.application.getString(R.string.agent_chat_welcome)
        )
        val tryMessage = Message(
            text = AppManager.application.getString(R.string.agent_chat_try)
        )

        val tryMessage2 = Message(
            text = AppManager.application.getString(R.string.agent_chat_try2)
        )

        val finishAgentInfoMessage = Message(
            text = AppManager.application.getString(R.string.finish_agent_info),
            render = {
                H5Utils.navigateToH5("/my-character")
            }
        )

        val aiChatWelcomeMessage = Message(
            text = AppManager.application.getString(R.string.ai_chat_welcome),
        )

        /**
         * Reverses both expanded-list flags from their defaults: copy off and send on.
         */
        val aiWelcome2Message = Message(
            text = AppManager.application.getString(R.string.ai_welcome2),
            expandedClickCopy = false,
            expandedClickSend = true,
        )
    }
}
