/*
 * Shows an AI agent panel. It sends the text currently being typed to a generate RPC for the given
 * agent and displays the returned text, which the user can tap to write back into the editor. Text
 * comes from the view model's selection state through useTextInput. The text goes through a
 * debounced request, and the request state picks one of five display branches. A tap on the result
 * edits the editor through its input connection, then sets additionMode to None on the shared view
 * model, which is also what the close button does. A request can start three ways: automatically
 * when the agent or text changes, from the "换一个" button, or from a question tag.
 */
package com.yb.ims.ui.addition.expadjust.agents

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.yb.ims.R
import com.yb.ims.components.LazyTagRow
import com.yb.ims.core.YIMS
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.ui.LocalVm
import com.yb.ims.util.compose.useDebounce
import com.yb.ims.util.compose.vm.useTextInput
import com.yb.mobile.biz.agents.TextAiAgentInfo
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.utils.compose.hooks.useRequestWithParam
import com.yb.oneapi.youngboardserver.AiInputGatewayResult
import com.yb.oneapi.youngboardserver.AiInputGenerateRequest
import com.yb.oneapi.youngboardserver.generate
import com.yb.ims.utils.LogUtils
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 默认AI Agent 面板
 */
@Composable
fun DefaultAgentPanel(
  modifier: Modifier = Modifier,
  agentInfoData: TextAiAgentInfo,
) {
  val model = LocalVm.current

  // Wrapped in rememberUpdatedState so that lambdas created earlier, such as the request body,
  // read the latest agent's appId and questionList instead of the values captured when they were
  // made.
  val agentInfo by rememberUpdatedState(agentInfoData)

  val selectionState = model.useSelector { it.selectionState }
  val textInput by rememberUpdatedState(useTextInput(selectionState))

  // res holds the request state (loading, error, data). reqFn runs the generate call on
  // Dispatchers.IO, with the current agent's appId and the given string as input.
  val (res, reqFn) = useRequestWithParam<String, AiInputGatewayResult> {
    withContext(Dispatchers.IO) {
      LogUtils.e("rpc 请求发起 $agentInfo $it")
      generate(
        AiInputGenerateRequest(
          appId = agentInfo.appId,
          scene = "",
          input = it
        )
      ).also {
        LogUtils.e("rpc 请求结果 $it")
      }
    }
  }

  // debounceBusy is true while a debounced call is pending. The panel treats that the same as
  // loading, so no stale result shows during the wait.
  val (reqDebounce, debounceBusy) = useDebounce<String>(reqFn)

  // If the editor has a selection, the selection is replaced. Otherwise the whole line around the
  // cursor is replaced, looking at most 1024 characters each way. Example: cursor 30, 30 chars
  // before it with the last '\n' at index 19, gives lineStart = 30 - 30 + 19 + 1 = 20. After-text
  // "abc\ndef" gives an end of 30 + 3 = 33, so chars 20 to 33 are replaced.
  val replaceText: (String) -> Unit = { text ->
    val editor = YIMS.instance?.editorInstance
    val inputConnection = editor?.getInputConnection()
    val selectState = selectionState.value
    if (inputConnection != null && selectState != null) {
      inputConnection.getSelectedText(0)?.let {// 如果选中了文本 则 直接提交文本
        inputConnection.commitText(text, 1)
      } ?: run {
        val maxBack = 1024
        val maxForward = 1024
        val cursorLine = selectState.newSelStart
        var beforeText =
          inputConnection.getTextBeforeCursor(min(maxBack, cursorLine), 0)?.toString() ?: ""
        var afterText = inputConnection.getTextAfterCursor(maxForward, 0)?.toString() ?: ""
        // With no '\n' in beforeText, lastIndexOf returns -1, and lineStart becomes the start of
        // the fetched window.
        val lineStart = cursorLine - beforeText.length + beforeText.lastIndexOf('\n') + 1
        val afterLineBreak = afterText.indexOf('\n')
        val lineEndDiff = if (afterLineBreak == -1) afterText.length else afterLineBreak
        editor!!.replaceSelection(lineStart, cursorLine + lineEndDiff, text)
      }
    }
  }

  // Runs again whenever the agent or the text changes. Empty text sends nothing, which leaves the
  // hint branch showing.
  LaunchedEffect(agentInfoData, textInput) {
    if (textInput.isNotEmpty()) reqDebounce(textInput)
  }

  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top
  ) {
    Row(
      modifier = Modifier.fillMaxWidth().weight(1f)
    ) {
      Row(
        modifier = Modifier.weight(1f).fillMaxSize()
          .background(
            color = YTheme.getColor("surfaceAddition"), shape = RoundedCornerShape(12.dp)
          ).padding(10.dp),
        horizontalArrangement = Arrangement.Start
      ) {
        Box(modifier = Modifier.weight(1f).fillMaxSize().verticalScroll(rememberScrollState())) {
          val resultValue = res.value.data?.result
          // The branch order sets priority: pending work over errors, errors over a result, and a
          // result over the empty-input hint and the "no result" text.
          if (res.value.loading || debounceBusy) {
            Text(
              text = "生成中……", modifier = Modifier.fillMaxWidth(), color = YTheme.getColor(
                "textSub"
              ), fontSize = scaleSp(12), fontFamily = YTheme.fontFamilies["fzlantyk"]
            )
          } else if (res.value.error != null || res.value.data?.errorMsg != null) {
            // An errorMsg from the server is shown before the generic fallback message.
            val msg = res.value.data?.errorMsg ?: "出错啦，请稍后再试"
            Text(
              text = msg, modifier = Modifier.fillMaxWidth(), color = YTheme.getColor(
                "textSub"
              ), fontSize = scaleSp(12), fontFamily = YTheme.fontFamilies["fzlantyk"]
            )
          } else if (!resultValue.isNullOrEmpty()) {
            Text(
              text = resultValue,
              modifier = Modifier.fillMaxWidth().noRippleClickable {
                // The result is read again at click time. The panel is then closed by setting
                // additionMode to None.
                replaceText(res.value.data?.result ?: "")
                model.update {
                  it.copy(additionMode = AdditionMode.None)
                }
              },
              color = YTheme.getColor("text"),
              fontSize = scaleSp(12),
              fontFamily = YTheme.fontFamilies["fzlantyk"]
            )
          } else if (textInput.isEmpty()) {
            Text(
              text = "💡请输入下文本内容，让我来变一下你的人设吧",
              modifier = Modifier.fillMaxWidth(),
              color = YTheme.getColor("textSub"),
              fontSize = scaleSp(12),
              fontFamily = YTheme.fontFamilies["fzlantyk"]
            )
          } else {
            Text(
              text = "暂无生成结果", modifier = Modifier.fillMaxWidth(), color = YTheme.getColor(
                "textSub"
              ), fontSize = scaleSp(12), fontFamily = YTheme.fontFamilies["fzlantyk"]
            )
          }
        }
        // The regenerate button only shows when there is input to resend and no request or
        // debounce is pending. A tap sends the same text again.
        if (textInput.isNotEmpty() && !res.value.loading && !debounceBusy) {
          Column(
            modifier = Modifier.padding(start = 20.dp).fillMaxSize().noRippleClickable {
              reqDebounce(textInput)
            },
          verticalArrangement = Arrangement.Center,
          horizontalAlignment = Alignment.CenterHorizontally
          ) {
            Image(
              painter = painterResource(R.drawable.ai_change),
              contentDescription = "换一个",
              modifier = Modifier.padding(bottom = 2.dp).size(16.dp)
            )
            Text(
              text = "换一个",
              color = YTheme.getColor("text"),
              fontSize = scaleSp(11),
              fontFamily = YTheme.fontFamilies["fzlantyk"],
              lineHeight = scaleSp(18)
            )
          }
        }
      }
      // 关闭按钮
      Box(modifier = Modifier.width(48.dp).fillMaxSize().noRippleClickable {
        // Closes the panel without touching the editor text.
        model.update {
          it.copy(additionMode = AdditionMode.None)
        }
      }) {
        Icon(
          painter = painterResource(R.drawable.ic_close),
          contentDescription = "关闭",
          modifier = Modifier.padding(top = 6.dp).size(16.dp).align(Alignment.Center),
          tint = YTheme.getColor("icon")
        )
      }
    }
    // Question tags only show when the agent provides some. A tapped tag's text is sent as the
    // request input instead of the editor text.
    if (!agentInfo.questionList.isNullOrEmpty()) {
      Row(
        modifier = Modifier.fillMaxWidth().height(28.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
      ) {
        Text(text = "试试直接输入", modifier = Modifier.padding(end = 12.dp), color = YTheme.getColor("textSub")
        )
        LazyTagRow(agentInfo.questionList ?: emptyList()) {
          reqDebounce(it)
        }
      }
    }
  }
}
