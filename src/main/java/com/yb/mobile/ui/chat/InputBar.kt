/*
 * Draws the chat bottom bar in two modes: a text row that sends typed text to MobileViewModel, and
 * a press-and-hold voice row that drives recording. TextBar keeps the typed text in local Compose
 * state, caps it at 400 characters and clears it after each non-empty send. VoiceBar reads raw
 * pointer events, keeps a 0/1/2 touch state and publishes it to viewModel.chatUiMutable so other
 * UI can show a full-screen voice view. Both rows share barModifier, so their size and background
 * match.
 */
package com.yb.mobile.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.Image
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yb.ims.framework.MainPreference
import com.yb.ims.utils.LogUtils
import com.yb.mobile.R
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.C
import com.yb.mobile.utils.AppManager
import com.yb.mobile.viewmodel.MobileViewModel
import kotlinx.coroutines.delay

/**
 * The input of the keyboard trial chat: the typed text joins chatMessages; while a reply is
 * generating (enabled false) the send button is the stop button.
 */
@Composable
fun InputBar(viewModel: MobileViewModel, isGroup: Boolean = false, enabled: Boolean = true, onStopGenerate: () -> Unit = {}) =
    TextBar(viewModel, showKeyboard = false, isAiChat = false, showSend = enabled, onStopClick = onStopGenerate)

/**
 * Shows a text field plus one icon to its right. When showSend is true the icon sends the text;
 * when it is false the icon calls onStopClick instead. InputBar passes its enabled flag as
 * showSend, so a disabled InputBar shows the stop icon.
 */
@Composable
fun TextBar(
    viewModel: MobileViewModel,
    showKeyboard: Boolean = true,
    isAiChat: Boolean = true,
    showSend: Boolean = true,
    placeholder: Int = R.string.chat_hint,
    onStopClick: () -> Unit = {},
    onModeClick: () -> Unit = {}
) {
    // Holds text and selection together, so the length cap below can also set the cursor position.
    val chatValue = remember { mutableStateOf(TextFieldValue("")) }
    val focusRequester = remember { FocusRequester() }

    // The effect is keyed on Unit, so it runs once each time this branch enters composition, not
    // on every recomposition. The focusRequester is attached to the TextField further down.
    if (showKeyboard) {
        LaunchedEffect(key1 = Unit) {
            delay(100L) //延迟100ms
            focusRequester.requestFocus()
        }
    }

    // Shares its width, minimum height and background with VoiceBar through barModifier.
    val barModify = barModifier(Modifier)
    Row(
        modifier = barModify,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the field all the width the 35dp icon does not use.
        Box(modifier = Modifier
            .weight(1f)
            .padding(top = 8.dp, end = 8.dp, bottom = 8.dp)
            .wrapContentHeight()
            .background(Color(0xFF32384C), RoundedCornerShape(8.dp))) {
            TextField(
                value = chatValue.value,
                maxLines = 3,
                onValueChange = { newValue ->
                    // 当新文本长度小于等于400时才赋值给状态变量
                    if (newValue.text.length <= 400) {
                        // Example: pasting into a 380-character text to make 450 characters keeps
                        // the first 400. The cursor goes to position 400 and the pasted value's
                        // own selection is dropped.
                        chatValue.value = newValue
                    } else {
                        // 直接截取原始的 String 类型的文本内容
                        val truncatedText = newValue.text.substring(0, 400)
                        // 构建新的 TextFieldValue 对象
                        chatValue.value = TextFieldValue(text = truncatedText, selection = TextRange(400))
                    }
                },
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .focusRequester(focusRequester),
                readOnly = false,
                        placeholder = { Text(
                            text = stringResource(id = placeholder),
                            color = C.translucentWhite, fontSize = 14.sp) },
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledContainerColor = Color.Transparent,
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent
                        )
            )
        }
        // Both branches draw a 35dp image, so the bar layout does not shift when it switches
        // between send and stop.
        if (showSend) {
            // The disabled icon is only a visual cue; the click handler checks for empty text
            // again on its own.
            Image(
                painter = if (chatValue.value.text.isNotEmpty())
                    painterResource(id = R.drawable.ic_send)
                    else painterResource(id = R.drawable.ic_send_disabled),
                contentDescription = "",
                modifier = Modifier
                    .size(35.dp)
                    .clickable {
                        //点击发送
                        val text = chatValue.value.text
                        // Clicking with empty text does nothing, and the field is not cleared.
                        if (text.isNotEmpty()) {
                            // These three exact texts act as commands: they change the stored
                            // RUNTIME_GATEWAY_ENVIRONMENT value and are not sent as messages. Any
                            // other text, including text that only contains one of them, is sent
                            // as usual.
                            when (text) {
                                "*#pre#*" -> {
                                    // Stores a fixed value under the key through
                                    // MainPreference.getKv() and shows a toast that the switch is
                                    // done.
                                    MainPreference.getKv()
                                        .encode("RUNTIME_GATEWAY_ENVIRONMENT", "https://mobilegwpre.alipay.com/mgw.htm");
                                    AppManager.showToastResId(R.string.switch_gw_env_done)
                                }
                                "*#online#*" -> {
                                    MainPreference.getKv()
                                        .encode("RUNTIME_GATEWAY_ENVIRONMENT", "https://mobilegw.alipay.com/mgw.htm");
                                    AppManager.showToastResId(R.string.switch_gw_env_done)
                                }
                                "*#reset#*" -> {
                                    // Removes the key instead of overwriting it, then shows a
                                    // different toast text.
                                    MainPreference.getKv()
                                        .removeValueForKey("RUNTIME_GATEWAY_ENVIRONMENT")
                                    AppManager.showToastResId(R.string.reset_gw_env_done)
                                }
                                else -> {
                                    // Picks the view model entry point: appendChatMessage for AI
                                    // chat, appendEmojiMessage otherwise. InputBar always passes
                                    // isAiChat = false.
                                    if (isAiChat) {
                                        viewModel.appendChatMessage(text)
                                    } else
                                        viewModel.appendEmojiMessage(text)
                                }
                            }
                            // Runs after command texts as well, so the field is empty after every
                            // click with non-empty text.
                            chatValue.value = TextFieldValue("")
                        }
                    }
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.ic_char_stop_static),
                contentDescription = "停止",
                modifier = Modifier
                    .size(35.dp)
                    .clickable {
                        // No state is touched here; the caller decides what stopping means.
                        onStopClick()
                    }
            )
        }

    }
}

/**
 * Turns the whole bar into a hold-to-talk area. Pressing starts recording and shows the
 * full-screen voice UI. Dragging above the bar's top edge marks the recording for cancelling.
 * Releasing ends the recording as kept or cancelled.
 */
@Composable
fun VoiceBar(
    viewModel: MobileViewModel,
    onModeClick: () -> Unit
) {
    // 0 means idle, 1 means pressed inside the bar, 2 means pressed but moved above the bar. Its
    // value picks which content the Row shows.
    val touchState = remember{ mutableStateOf(0) }
    // Used only to skip publishing a ChatUiState when the touch state is unchanged.
    val uiState = viewModel.chatUiFlow.collectAsState()

    // Handles exactly one gesture from press to release; awaitEachGesture below calls it again for
    // the next one.
    suspend fun AwaitPointerEventScope.touchDetector() {
        awaitFirstDown()    //等待手指第一次按下，才继续往下执行逻辑
        touchState.value = 1   //默认滑动按钮状态为1
        LogUtils.logInfo("awaitFirstDown:")
        // Builds a fresh ChatUiState with only these two fields given, so any other fields take
        // their default values.
        viewModel.chatUiMutable.value = ChatUiState(voiceFullScreen = true, voiceTouchState = touchState.value)

        viewModel.startVoiceRecording()    //开始录音

        val startTime = System.currentTimeMillis()   //记录按钮开始点击的时间
        // Main pass, so child elements see each event first.
        var event = awaitPointerEvent(PointerEventPass.Main)    //等待下一个手指事件
        while (true){
            // Only the first pointer is tracked; other fingers are ignored.
            val change = event.changes.first()   //手指事件

            if (event.type == PointerEventType.Release){    //手指抬起
                LogUtils.logInfo("PointerEventType.Release: " + touchState.value)

                //手指抬起时通过时间差来判断录音是否有效，大于1000毫秒录音才会有效
                //手指抬起，通知业务层结束识别
                if (touchState.value == 2){
                    viewModel.stopVoiceRecording(false);  //取消
                }else if (System.currentTimeMillis() - startTime < 1000){
                    viewModel.stopVoiceRecording(false)  ;  //取消
                    AppManager.showToastResId(R.string.voice_short)  //显示提示
                }else{
                    viewModel.stopVoiceRecording(true)    ;  //正常结束语音
                }
                // Resets to idle before publishing, so the full-screen view closes with
                // voiceTouchState 0.
                touchState.value = 0
                viewModel.chatUiMutable.value = ChatUiState(voiceFullScreen = false, voiceTouchState = touchState.value)
                // Leaving the function ends this gesture.
                return
            }

            // Positions are relative to the bar, so a negative y means the finger is above its top
            // edge. Moving back down returns the state to 1, which undoes the cancel.
            if (change.position.y < 0f){
                touchState.value = 2
            }else{
                touchState.value = 1
            }
            // Each move event updates touchState, but the view model is only written when the
            // value differs from the last collected one.
            if (uiState.value.voiceTouchState != touchState.value) {
                viewModel.chatUiMutable.value = ChatUiState(voiceFullScreen = true, voiceTouchState = touchState.value)
            }

            event = awaitPointerEvent(PointerEventPass.Main)//等待下一个手指事件
        }
    }

    // Keyed on Unit, so the gesture loop is not restarted when the bar recomposes.
    val barModify = barModifier(Modifier).pointerInput(Unit) {
        awaitEachGesture {
            touchDetector()
        }
    }

    Row(
        modifier = barModify,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // States 1 and 2 draw the same wave image; only the published voiceTouchState tells them
        // apart.
        when (touchState.value) {
            0 -> VoiceBarNormal(onModeClick)
            1 -> Image(painter = painterResource(id = R.drawable.ic_wave),
                            contentDescription = "",
                            modifier = Modifier
                                .size(width = 26.dp, height = 24.dp))
            2 ->  Image(painter = painterResource(id = R.drawable.ic_wave),
                contentDescription = "",
                modifier = Modifier
                    .size(width = 26.dp, height = 24.dp))
        }
    }

}

/**
 * Idle content of VoiceBar: a keyboard icon that calls onModeClick, then a pill-shaped label that
 * fills the rest of the row.
 */
@Composable
fun VoiceBarNormal(onModeClick: () -> Unit) {
    Image(
        painter = painterResource(id = R.drawable.ic_keyboard),
        contentDescription = "",
        modifier = Modifier
            .padding(end = 9.dp)
            .size(Constants.iconSize)
            .clickable {
                // 处理键盘图标点击事件
                onModeClick()
            }

    )
    // RoundedCornerShape(50) means 50 percent corners, which makes a pill. The clip cuts the
    // rectangular background to that shape.
    Box(
        modifier = Modifier
            .fillMaxWidth(1f)
            .height(35.dp)
            .clip(RoundedCornerShape(50))
            .background(Color(0x26FFFFFF), shape = RectangleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(id = R.string.voice_button),
            modifier = Modifier
                .fillMaxWidth(1f)
                .alpha(0.85f),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
        )
    }
}

/**
 * Takes Modifier.Companion, so every caller starts a fresh chain. Background is applied before
 * padding, so the color also covers the 9dp side padding.
 */
fun barModifier(
    modifier: Modifier.Companion
): Modifier {
    return modifier
        .fillMaxWidth(1f)
        .defaultMinSize(minHeight = 48.dp)
        .wrapContentHeight()
        .background(Color(0xFF1F2330), RoundedCornerShape(8.dp))
        .padding(horizontal = 9.dp)

}
