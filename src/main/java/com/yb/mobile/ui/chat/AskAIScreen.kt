/*
 * Renders an AI question-and-answer chat screen that runs agent requests from the conversation
 * held in an activity-scoped MobileViewModel. When the newest message is from the user and has no
 * image, an effect starts an agent request built from that message. As polled results arrive, a
 * second effect stores the answer once through appendResponse, and the first effect keeps
 * overwriting the last non-user message with the latest output and thinking text. The requesting,
 * finished and cancelled flags set each line's finished state and switch the text bar between send
 * and stop. A header switch keeps its reasoning setting in a key-value store, and an intent
 * parameter can supply the first question.
 */
package com.yb.mobile.ui.chat

import com.yb.oneapi.youngboardserver.AiAsyncInputResultQueryResult
import com.yb.mobile.utils.compose.hooks.useResponseState
import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.currentStateAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.util.activity.parseIntentParams
import com.yb.ims.utils.LogUtils
import com.yb.mobile.R
import com.yb.mobile.data.Message
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.viewmodel.AgentRequestParam
import com.yb.mobile.viewmodel.MobileViewModel
import com.yb.mobile.viewmodel.useAgentViewModel
import kotlinx.coroutines.delay

@Composable
fun AskAIScreen(showKeyboard: Boolean = false) {
    val context = LocalContext.current
    // Scoping the ViewModel to the hosting activity, and passing it on to TextBar, means the
    // screen and the input bar read and write the same conversation.
    val viewModel: MobileViewModel = viewModel(context as ComponentActivity)
    LocalLifecycleOwner.current.lifecycle.currentStateAsState()
    // Keyed on the intent object, so the params are parsed again only when the activity's intent
    // changes.
    val data = remember((context as? Activity)?.intent) { parseIntentParams((context as? Activity)?.intent) }
    val inputParam = data["lastReqInput"]
    Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        val chatScrollState = rememberLazyListState()
        val conversation by viewModel.responseMessages.collectAsState()
        useAutoReply(viewModel, listOf<Message>(), Message.welcomeMessage)
        var lastReqInput by remember { mutableStateOf("") }
        val agentResponse = useResponseState<AiAsyncInputResultQueryResult>()
        // Runs for each request: it takes the newest message text, or "test" when there is no
        // message, and records it in lastReqInput for the later appendResponse. It also passes the
        // previous response's sessionId, which is null before the first answer.
        val agentVm = useAgentViewModel(agentResponse) {
            val lastMsg = viewModel.lastMessage
            lastReqInput = lastMsg?.text ?: "test"
            MobileViewModel.currentAgent().generateRequest(
                lastReqInput, agentResponse.value.data?.sessionId
            )
        }

        val res by agentVm.queryResult
        val isRequesting by agentVm.isRequesting()
        val isRequestFinished by agentVm.isRequestFinished()
        // Set by the stop button and reset after each new request starts; while true it keeps
        // hasRequestingMessage false and marks lines finished.
        var isRequestCancelled by remember { mutableStateOf(false) }
        // The last poll (finished) ends isRequesting, so a finished result still counts here.
        val hasRequestingMessage by rememberUpdatedState(
            (isRequesting || isRequestFinished) && !isRequestCancelled && res.data != null
        )
        // Keyed on the conversation and both result fields, so it reruns on every new message and
        // on every polled change to the output or thinking text.
        LaunchedEffect(conversation, res.data?.thinkingResult, res.data?.outputResult) {
            // With reverseLayout, item 0 is the newest message at the bottom, so scrolling there
            // keeps the latest line in view.
            conversation.lastOrNull()?.let { msg ->
                chatScrollState.scrollToItem(0, 0)
                //最后一条是用户发的且没有图片、当前未在请求中时，发起请求
                if (!isRequesting && msg.isFromUser && msg.image == null) {
                    delay(50)
                    agentVm.request(AgentRequestParam())
                    // Cleared after the new request starts so that an earlier stop does not hide
                    // the new answer.
                    isRequestCancelled = false
                }
                //请求中时用最新结果更新最后一条AI消息
                if ((isRequesting || isRequestFinished) && !msg.isFromUser) {
                    val text = res.data?.outputResult ?: ""
                    val think = res.data?.thinkingResult
                    LogUtils.e("AIChatScreen result updated msg")
                    val newMessages = viewModel.responseMessagesMutable
                    // Only the final index is replaced: with three messages, only index 2 gets the
                    // new text and thinkText, and earlier answers keep their stored text.
                    newMessages.value = newMessages.value.mapIndexed { i, it ->
                        if (i == newMessages.value.size - 1) {
                            it.copy(text = text, thinkText = think)
                        } else {
                            it
                        }
                    }
                }
            }
        }

        // Fires when hasRequestingMessage flips. The isFromUser check stores an answer only while
        // the user's question is still the last message, so each question gets one stored reply
        // and later chunks go through the update effect above.
        LaunchedEffect(hasRequestingMessage) {
            if (hasRequestingMessage && conversation.last().isFromUser) {
                //最后一个问题已经有回答，存一下当前的会话状态
                val text = res.data?.outputResult ?: ""
                viewModel.appendResponse(
                    lastReqInput,
                    text,
                    res.data?.thinkingResult
                )
            }
        }
        // Keyed on the parameter, so each distinct value is appended once, and the new user
        // message then triggers the request path in the first effect.
        LaunchedEffect(inputParam) {
            if (inputParam != null) {
                viewModel.appendChatMessage(inputParam)
            }
        }
        PageHeader("AI问答") {
            Box(
                modifier = Modifier
                    .padding(end = Constants.headerEndPadding)
                    .clip(CircleShape)
                    .width(103.dp)
                    .height(28.dp)
                    .background(Color(0x227C5FF3))
                    .padding(start = 10.dp)
            ) {
                // Defaults to true when nothing has been stored, and each toggle is written back
                // at once, so the choice survives the screen being recreated.
                var checked by remember {
                    mutableStateOf(MainPreference.getKv().decodeBool("ASK_AI_USE_R1", true))
                }
                Text(
                    text = stringResource(R.string.reasoning),
                    modifier = Modifier.align(Alignment.CenterStart),
                    color = if (checked) Color(0xFF7C5FF3) else Color(0x55FFFFFF),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                Switch(
                    checked = checked,
                    onCheckedChange = {
                        checked = it
                        MainPreference.getKv().encode("ASK_AI_USE_R1", checked)
                    },
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .scale(0.5f)
                )
            }
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp)
                .weight(1f),
            state = chatScrollState,
            contentPadding = PaddingValues(bottom = Constants.bottomPadding),
            reverseLayout = true,
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            //倒序排列，配合reverseLayout让最新消息显示在底部
            val messagesState = conversation.reversed()
            // Example: [welcome, "hi"] reversed gives ["hi", welcome], so "hi" is item 0 and is
            // drawn at the bottom.
            itemsIndexed(messagesState) { _, message ->
                ChatLine(message, finished = isRequestFinished || isRequestCancelled)
            }
        }
        // Send is hidden while a request runs. Stop sets the cancelled flag before clearing the
        // request, so hasRequestingMessage drops to false and the lines show as finished.
        TextBar(viewModel, showKeyboard = showKeyboard,
            showSend = !isRequesting,
            placeholder = R.string.ask_ai_hint,
            onStopClick = {
                isRequestCancelled = true
                agentVm.clearRequest()
            })
    }
}
