/*
 * Runs a trial chat screen for an input method. It sends the user to a how-to route when the app
 * is not the default input method. It seeds the conversation through useAutoReply and sends each
 * new user message to an agent view model, appending the finished answer as a reply. The
 * activity-scoped MobileViewModel holds the conversation in chatMessages, which both
 * ImsTrialScreen and useAutoReply collect. Effects keyed on the last message start requests and
 * scripted replies. PageHeader draws the top bar with an optional back button, a custom or plain
 * title and a right-side slot.
 */
package com.yb.mobile.ui.chat

import com.yb.oneapi.youngboardserver.AiAsyncInputResultQueryResult
import com.yb.mobile.utils.compose.hooks.useResponseState
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yb.ims.framework.MainPreference
import com.yb.mobile.data.Message
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.navigation.NavigationUtils
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.utils.AppManager
import com.yb.mobile.viewmodel.AgentRequestParam
import com.yb.mobile.viewmodel.MobileViewModel
import com.yb.mobile.viewmodel.useAgentViewModel
import com.yb.mobile.R

@Composable
fun ImsTrialScreen() {
    // Read once and remembered, so the guide flag keeps the value it had when this screen entered
    // composition.
    val useGuide = remember { MainPreference.getKv().decodeBool("ims_trial_use_guide", false) }
    // Keyed on Unit, so the default-input check runs once per entry, and onDispose clears the flag
    // so the next visit is not in guide mode.
    DisposableEffect(Unit) {
        if (AppManager.isDefaultInputMethod().not()) {
            // 引导
            NavigationUtils.navigateReplace(NavigationItem.SettingHowTo.route)
        }

        onDispose {
            MainPreference.getKv().encode("ims_trial_use_guide", false)
        }
    }

    // Owned by the activity, so the chat history outlives this composable; the cast throws if the
    // context is not a ComponentActivity.
    val viewModel: MobileViewModel = viewModel(
        viewModelStoreOwner = LocalContext.current as ComponentActivity
    )
    // In guide mode the first reply is an empty placeholder, sent only if "ai_reply_used" is set;
    // otherwise there are no scripted replies to send and the welcome message opens the chat.
    useAutoReply(
        viewModel,
        listOf(
            Message(
                sendCondition = remember(useGuide) {
                    {
                        useGuide && MainPreference.getKv().decodeBool("ai_reply_used", false)
                    }
                },
                render = {}
            )
        ),
        if (useGuide) Message(render = {})
        else Message.aiChatWelcomeMessage
    )

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val conversation by viewModel.chatMessages.collectAsState()

        var lastReqInput by remember { mutableStateOf("") }
        val agentResponse = useResponseState<AiAsyncInputResultQueryResult>()
        // Stores the latest message text (or "test") so the answer can later be paired with it,
        // and passes the previous response's sessionId, null on the first request, to continue the
        // session.
        val agentVm = useAgentViewModel(agentResponse) {
            lastReqInput = viewModel.latestMessage?.text ?: "test"
            viewModel.agentInfo.generateRequest(lastReqInput, agentResponse.value.data?.sessionId)
        }
        val res by agentVm.queryResult
        val isRequesting = agentVm.isRequesting()
        val isRequestFinished by agentVm.isRequestFinished()
        // Set by the stop button so that a stopped request's data is never appended; each new
        // request resets it.
        var isRequestCancelled by remember { mutableStateOf(false) }
        // This is true once a request has finished, was not stopped, and has returned data.
        val hasRequestingMessage by rememberUpdatedState(
            isRequestFinished && !isRequestCancelled && res.data != null
        )
        // 最后一条是用户发的且当前未在请求中时，发起请求
        LaunchedEffect(conversation.lastOrNull()) {
            // Reading isRequesting.value here uses the current state, so a message arriving
            // mid-request does not start a second request.
            if (!isRequesting.value && conversation.lastOrNull()?.isFromUser == true) {
                isRequestCancelled = false
                agentVm.request(AgentRequestParam())
            }
        }
        // 收集完成的结果后插入一条新的信息
        LaunchedEffect(hasRequestingMessage) {
            // The reply is added only while the newest message is still the user's. For example,
            // after "hi" finishes with data, the pair ("hi", output) is appended once. A null
            // output becomes an empty string.
            if (hasRequestingMessage && conversation.last().isFromUser) {
                viewModel.appendMessageWithInput(
                    lastReqInput,
                    res.data?.outputResult.orEmpty(),
                    res.data?.thinkingResult
                )
            }
        }

        PageHeader(title = stringResource(R.string.ai_ims_trial), showBack = false)
        val listState = rememberLazyListState()
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp)
                .weight(1f),
            state = listState,
            contentPadding = PaddingValues(bottom = Constants.inputBarHeight), // 给底部输入框留白
            reverseLayout = true,
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // The list is reversed and the layout is reversed too, so messages stay in order with
            // the newest anchored at the bottom above the input padding.
            itemsIndexed(conversation.reversed()) { _, message ->
                ChatLine(
                    message,
                    finished = isRequestFinished || isRequestCancelled
                )
            }
        }

        // Input is locked while a request runs; stopping marks it cancelled so its lines render as
        // finished and its result is skipped.
        InputBar(
            viewModel,
            isGroup = false,
            enabled = isRequesting.value.not(),
            onStopGenerate = {
                isRequestCancelled = true
                agentVm.clearRequest()
            }
        )
    }
}

@Composable
fun PageHeader(
    title: String = "", showBack: Boolean = true,
    titleContent: (@Composable RowScope.() -> Unit)? = null, rightContent: @Composable RowScope.() -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .size(64.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showBack) {
            IconButton(
                onClick = {
                    NavigationUtils.navigateUp()
                }
            ) {
            }
        }

        if (titleContent != null) {
            titleContent()
        } else {
            // The title and the Spacer both have weight 1, so the title takes half of the width
            // left over by the back button and the right content.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(Modifier.weight(1f))

        rightContent()
    }
}

/**
 * Walks through replies in order, at most one per user message, and moves the index forward only
 * when a reply is actually sent.
 */
@Composable
fun useAutoReply(vm: MobileViewModel, replies: List<Message>, initialMessage: Message? = null) {
    val conversation by vm.chatMessages.collectAsState()

    // 下一个需要展示的消息的 index
    var currentReplyIndex by remember { mutableIntStateOf(0) }
    // 初始化. 如果当前没有初始化
    LaunchedEffect(Unit) {
        // The empty check keeps the initial message from being added again when the screen returns
        // to an existing history.
        if (initialMessage != null && conversation.isEmpty()) {
            // 手动注入
            vm.appendChatMessage(initialMessage)
        }
    }

    LaunchedEffect(conversation.lastOrNull()) {
        if (conversation.isEmpty()) return@LaunchedEffect

        // 有一个自动回复的跟随逻辑. 移除即如果用户发送消息, 自动插入智能体的回复状态
        if (conversation.last().isFromUser) {
            // With one reply, the first user message that meets its condition gets it and the
            // index becomes 1, after which user messages get no scripted reply. If the condition
            // is false, the index stays and the condition is tested again on the next user
            // message.
            if (currentReplyIndex < replies.size) {

                val replyMessage = replies[currentReplyIndex]
                val shouldSend = replyMessage.sendCondition()
                if (shouldSend) {
                    vm.appendChatMessage(replyMessage)
                    currentReplyIndex++
                }
            }
        }
    }
}
