/*
 * Renders the agent chat page and drives its question-and-answer loop. A role config is read from
 * remote config. The activity-scoped MobileViewModel holds the message list, and an agent model
 * sends requests and exposes polled results. When the newest message is from the user and has no
 * image, the effects below send a request. When the first result data arrives, they append a reply
 * message, and on every later result they rewrite that reply's text and thinking text. The stop
 * button marks the request cancelled and clears it.
 */
package com.yb.mobile.ui.chat

import com.yb.oneapi.youngboardserver.AiAsyncInputResultQueryResult
import com.yb.mobile.utils.compose.hooks.useResponseState
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.currentStateAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.utils.LogUtils
import com.yb.mobile.R
import com.yb.mobile.biz.agents.CharAgentConfig
import com.yb.mobile.data.Author
import com.yb.mobile.data.Message
import com.yb.mobile.service.config.YConfigService
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.viewmodel.AgentRequestParam
import com.yb.mobile.viewmodel.MobileViewModel
import com.yb.mobile.viewmodel.useAgentViewModel

@Composable
fun AgentChatScreen(showKeyboard: Boolean = false) {
    // The cast requires this screen to be hosted in a ComponentActivity. Passing the activity to
    // viewModel() makes this the same MobileViewModel instance that other composables get when
    // they ask with that activity.
    val mainAct = LocalContext.current as ComponentActivity
    val viewModel: MobileViewModel = viewModel(mainAct)
    val lifecycleOwner = LocalLifecycleOwner.current
    // The lifecycle state is collected as Compose state so that the effect below is relaunched
    // each time the state changes.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()
    // 读取远端角色配置，为空或解析失败时使用默认配置
    val config = remember {
        var result = CharAgentConfig.defaultConfig
        try {
            val configString = YConfigService.getConfigString("char_agent_config", "")
            if (configString.isNotEmpty()) {
                val decoded = yJson.decodeFromString(CharAgentConfig.serializer(), configString)
                LogUtils.d("[YConfigService] getConfig() char_agent_config = $decoded")
                result = decoded
            }
        } catch (e: Exception) {
            // The result is only replaced after a successful decode, so any exception leaves the
            // default config in place.
            Umeng.reportException(e, "[YConfigService] 读取出错")
        }
        result
    }

    // 在 Lifecycle 状态发生变化时触发
    LaunchedEffect(lifecycleState) {
        when (lifecycleState) {
            Lifecycle.State.RESUMED -> {
                // The conversation is initialised each time the screen reaches RESUMED, including
                // when it comes back from the background, not only the first time it is shown.
                viewModel.initConversation()
            }
            else -> {}
        }
    }

        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val chatScrollState = rememberLazyListState()
            val conversation by viewModel.chatMessages.collectAsState()

            // Holds the text sent in the latest request, which is written by the request builder
            // below. It is later stored as the input of the appended reply message.
            val lastReqInput = remember { mutableStateOf("") }

            // The request uses the first configured agent, so agents must not be empty. It also
            // passes the session id from the previous result so follow-ups stay in the same
            // session.
            // The agent's polled result, read for the session id of the previous answer.
            val agentResponse = useResponseState<AiAsyncInputResultQueryResult>()
            val agentModel = useAgentViewModel(agentResponse) {
                // Falls back to the literal "test" when the view model has no last message.
                lastReqInput.value = viewModel.lastMessage?.text ?: "test"
                config.getRequest(
                    config.agents[0],
                    true,
                    false,
                    lastReqInput.value,
                    null,
                    agentResponse.value.data?.sessionId
                )
            }

            val isRequesting by agentModel.isRequesting()
            val isRequestFinished by agentModel.isRequestFinished()
            // Set by the stop button and reset to false each time a new request is sent.
            val isRequestCancelled = remember { mutableStateOf(false) }
            // 是否需要继续处理请求
            val hasRequestingMessage by rememberUpdatedState(
                (isRequesting || isRequestFinished) && isRequestCancelled.value.not() && agentModel.queryResult.value.data != null
            )

            // Both values are read here so that every new polled result restarts the effect below.
            val thinkResult = agentModel.queryResult.value.data?.thinkingResult
            val res = agentModel.queryResult.value.data?.outputResult

            LaunchedEffect(conversation, thinkResult, res) {
                // scroll to the first message
                if (conversation.isNotEmpty()) {
                    // With reverseLayout and the reversed list, item 0 is the newest message,
                    // shown at the bottom.
                    chatScrollState.scrollToItem(0)
                }

                // 未在请求中且最后一条是不带图片的用户消息时发起请求
                if (isRequesting.not() && conversation.last().isFromUser && conversation.last().image == null) {
                    // For example, after the user sends "hi" the last message is from the user
                    // with no image, so a request is sent. Its body comes from the builder lambda
                    // passed to useAgentViewModel.
                    agentModel.request(
                        AgentRequestParam()
                    )
                    isRequestCancelled.value = false
                }

                // 请求中时用最新结果更新最后一条消息
                if ((isRequesting || isRequestFinished) && conversation.last().isFromUser.not()) {
                    val res = agentModel.queryResult.value.data?.outputResult ?: ""
                    val resThink = agentModel.queryResult.value.data?.thinkingResult
                    LogUtils.e("AgentChatScreen result updated msg")
                    // Builds a new list in which only the last index is replaced. For a list of 3
                    // messages, the message at index 2 gets the latest text and thinking text and
                    // the other two are kept unchanged.
                    viewModel.chatMessagesMutable.value =
                        viewModel.chatMessagesMutable.value.mapIndexed { index, message ->
                            if (index == viewModel.chatMessagesMutable.value.size - 1) {
                                message.copy(
                                    text = res,
                                    thinkText = resThink,
                                )
                            } else {
                                message
                            }
                        }
                }

            }

            // Keyed on the boolean, so this runs only when it flips. When result data first
            // appears while the newest message is still the user's, a reply is appended. After
            // that the newest message is not from the user, so later results go through the update
            // branch above instead of adding more messages.
            LaunchedEffect(hasRequestingMessage) {
                if (hasRequestingMessage && conversation.last().isFromUser) {
                    val inputText = lastReqInput.value
                    val res = agentModel.queryResult.value.data?.outputResult ?: ""
                    val resThink = agentModel.queryResult.value.data?.thinkingResult

                    val message = Message(
                        text = res,
                        author = Author.defaultAuthor,
                        async = true,
                        input = inputText,
                        thinkText = resThink,
                    )
                    // Assigns a new list rather than changing the existing one in place.
                    viewModel.chatMessagesMutable.value = viewModel.chatMessagesMutable.value + message
                }
            }

            PageHeader(stringResource(R.string.agent_chat))

            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp)
                    .weight(1f, fill = true),
                state = chatScrollState,
                contentPadding = PaddingValues(bottom = Constants.ListBottomPadding),
                reverseLayout = true,
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                // The list is reversed so the newest message is index 0, matching reverseLayout.
                itemsIndexed(conversation.reversed()){ index, message ->
                    val showCopy = rememberSaveable {
                        mutableStateOf(false)
                    }
                    // The copy action is shown on messages flagged clickCopy and on the view
                    // model's last message.
                    showCopy.value = message.clickCopy
                            || message == viewModel.lastMessage || message == null

                    ChatLine(message, showCopy.value, false)
                }
            }

            // The send button is hidden while a request is running. Stopping sets the cancelled
            // flag, which turns hasRequestingMessage false until the next request resets it.
            TextBar(
                viewModel,
                showKeyboard = showKeyboard,
                isAiChat = false,
                showSend = !isRequesting,
                onStopClick = {
                    isRequestCancelled.value = true
                    agentModel.clearRequest()
                },
            )
        }
}
