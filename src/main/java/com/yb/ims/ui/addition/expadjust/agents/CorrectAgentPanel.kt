/*
 * Compose panel that sends the current input text to an AI agent and shows the corrected result
 * inside the keyboard. The text comes from the board's selection through useTextInput. A
 * LaunchedEffect feeds it to a debounced request built on useRequestWithParam, whose launcher,
 * CorrectAgentPanelLaunch, runs requestCorrection on the IO dispatcher. The response state picks
 * one of five displays: loading, error, diff result, empty-input hint or no result. Tapping the
 * result runs ApplyCorrectionAction, the refresh column sends the debounced request again, and the
 * close box only resets the addition mode.
 */
package com.yb.ims.ui.addition.expadjust.agents

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.yb.ims.R
import com.yb.ims.components.showDiffText
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.keyboardSp
import com.yb.ims.ui.LocalVm
import com.yb.ims.util.compose.useDebounce
import com.yb.ims.util.compose.vm.useTextInput
import com.yb.mobile.biz.agents.TextAiAgentInfo
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.utils.compose.hooks.useRequestWithParam

@Composable
fun CorrectAgentPanel(modifier: Modifier = Modifier, agentInfoData: TextAiAgentInfo) {
    // Read through a State so the request lambda uses the agent that is current when it runs, not
    // one captured earlier.
    val agentInfo = rememberUpdatedState(agentInfoData)

    // res carries loading, error and data for the latest call, and reqRun starts a request for a
    // given text.
    val (res, reqRun) = useRequestWithParam { text: String ->
        CorrectAgentPanelLaunch(text, agentInfo)
    }
    // reqDebounce delays reqRun. isDebouncing is treated like loading below, so the waiting text
    // shows before the call is even sent.
    val (reqDebounce, isDebouncing) = useDebounce(reqRun)

    // The selection state feeds useTextInput for the text and ApplyCorrectionAction for the end
    // offset of the replacement.
    val selection = LocalVm.current.useSelector(SelectionSelector)
    // Held as State so the debounce effect and the refresh action read the latest text at call
    // time.
    val textInput = rememberUpdatedState(useTextInput(selection))

    // 智能体或输入文本变化时重新请求
    LaunchedEffect(agentInfoData, textInput.value) {
        // Keyed on agent and text, so switching agent or editing the text restarts the effect. For
        // empty text no request is made.
        CorrectAgentPanelDebounce(reqDebounce, textInput)
    }

    val viewModel = LocalVm.current
    Column(modifier) {
        Row(Modifier.fillMaxWidth().weight(1f)) {
            Row(
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(YTheme.color("surfaceAddition"), RoundedCornerShape(12.dp))
                    .padding(10.dp)
            ) {
                val textModifier = Modifier.fillMaxWidth()
                Box(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .verticalScroll(rememberScrollState())
                ) {
                    // Branch order sets priority: a pending or debouncing request hides any
                    // earlier error or result, and an error hides a result.
                    when {
                        res.value.loading || isDebouncing -> {
                            Text(
                                "生成中……",
                                textModifier,
                                color = YTheme.color("textSub"),
                                fontSize = 12.keyboardSp,
                                fontFamily = YTheme.fonts["fzlantyk"]
                            )
                        }

                        // A failed call and a server errorMsg both count as errors. The server
                        // message is shown when present, otherwise the generic message.
                        res.value.error != null || res.value.data?.errorMsg != null -> {
                            Text(
                                res.value.data?.errorMsg ?: "出错啦，请稍后再试",
                                textModifier,
                                color = YTheme.color("textSub"),
                                fontSize = 12.keyboardSp,
                                fontFamily = YTheme.fonts["fzlantyk"]
                            )
                        }

                        // Reached only when nothing is pending and there is no error. An empty or
                        // null result falls through to the hint or no-result branch.
                        !res.value.data?.result.isNullOrEmpty() -> {
                            // 点击结果时替换输入框中的文本
                            showDiffText(
                                textInput.value,
                                res.value.data?.result ?: "",
                                "您提供的文本没有错误",
                                textModifier.noRippleClickable(onClick = ApplyCorrectionAction(selection, viewModel, res)),
                                TextStyle(
                                    color = YTheme.color("text"),
                                    fontSize = 12.keyboardSp,
                                    fontFamily = YTheme.fonts["fzlantyk"]
                                ),
                                fallbackTextStyle = TextStyle(
                                    color = YTheme.color("textSub"),
                                    fontSize = 12.keyboardSp,
                                    fontFamily = YTheme.fonts["fzlantyk"]
                                )
                            )
                        }

                        // Reached only when there is no non-empty result, so empty input with no
                        // usable data shows the prompt hint.
                        textInput.value.isEmpty() -> {
                            Text(
                                "💡请输入文本或选择已有段落，让我来帮你的内容添砖加瓦吧",
                                textModifier,
                                color = YTheme.color("textSub"),
                                fontSize = 12.keyboardSp,
                                fontFamily = YTheme.fonts["fzlantyk"]
                            )
                        }

                        else -> {
                            Text(
                                "暂无生成结果",
                                textModifier,
                                color = YTheme.color("textSub"),
                                fontSize = 12.keyboardSp,
                                fontFamily = YTheme.fonts["fzlantyk"]
                            )
                        }
                    }
                }
                // The refresh column appears only when there is text to send and no request is
                // pending or waiting, so it cannot send empty input.
                if (textInput.value.isNotEmpty() && !res.value.loading && !isDebouncing) {
                    Column(
                        Modifier
                            .padding(start = 20.dp)
                            .fillMaxHeight()
                            .noRippleClickable(onClick = RequestDebounceAction(reqDebounce, textInput)),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painterResource(R.drawable.ai_change),
                            "换一个",
                            Modifier.padding(bottom = 2.dp).size(16.dp)
                        )
                        Text(
                            "换一个",
                            color = YTheme.color("text"),
                            fontSize = 11.keyboardSp,
                            fontFamily = YTheme.fonts["fzlantyk"],
                            lineHeight = 18.keyboardSp
                        )
                    }
                }
            }
            // Fixed 48dp close column to the right of the result area. Tapping it resets the
            // addition mode without touching the editor.
            Box(
                Modifier
                    .width(48.dp)
                    .fillMaxHeight()
                    .noRippleClickable(onClick = CloseButtonAction(viewModel))
            ) {
                Icon(
                    painterResource(R.drawable.ic_close),
                    "关闭",
                    Modifier.padding(top = 6.dp).size(16.dp).align(Alignment.Center),
                    YTheme.color("icon")
                )
            }
        }
    }
}
