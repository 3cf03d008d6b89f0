/*
 * Renders the AI question panel that is shown as an addition mode. The panel has a header with a
 * follow-up button, a reasoning switch and a close button, and below it a collapsible input row
 * with clear, stop and generate actions. Input text, focus and the reasoning flag are held in
 * Compose state. submitAsk either sends a direct scenic-spot RPC, when the text still equals the
 * preset bizInfoText, or sends a request through the agent view model. Both paths feed the same
 * agentResponse state, which useAgentResultPage reads to decide whether a result page exists and
 * to build the folding page. A non-blank initial text is submitted on first composition.
 */
package com.yb.ims.ui.addition.ask

import android.content.Intent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import coil.compose.AsyncImage

import com.alipay.mobile.common.rpc.RpcInvokeContext
import com.blankj.utilcode.util.ActivityUtils
import com.yb.ims.R
import com.yb.ims.components.CollapseRow
import com.yb.ims.components.VirtualInput
import com.yb.ims.components.YSwitch
import com.yb.ims.components.test.ImeFocusChange
import com.yb.ims.components.test.MyEditText
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.hooks.useAgentResultPage
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.float_.showToast
import com.yb.ims.util.compose.resolveInitialText
import com.yb.ims.util.compose.useVirtualInitialFocus
import com.yb.mobile.R as MobileR
import com.yb.mobile.activity.MainActivity
import com.yb.mobile.biz.agents.AskAiAgents
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.utils.ImageUtils
import com.yb.mobile.utils.compose.hooks.ResponseState
import com.yb.mobile.utils.compose.hooks.useRequestWithParam
import com.yb.mobile.utils.compose.hooks.useResponseState
import com.yb.mobile.utils.compose.hooks.useState
import com.yb.mobile.viewmodel.AgentRequestParam
import com.yb.mobile.viewmodel.AgentViewModel
import com.yb.mobile.viewmodel.useAgentViewModel
import com.yb.oneapi.core.RpcOptions
import com.yb.oneapi.core.YBoardRpc
import com.yb.oneapi.youngboardserver.AiAsyncInputGenerateResult
import com.yb.oneapi.youngboardserver.AiAsyncInputResultQueryResult
import com.yb.oneapi.youngboardserver.ScenicSpotInfoQueryRequest
import com.yb.oneapi.youngboardserver.ScenicSpotInfoQueryResult

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.Json

@Composable
fun AskAddition(
  props: AdditionMode.Ask = AdditionMode.Ask(),
) {
  val vm = LocalVm.current
  val ctx = LocalContext.current
  // isDark only selects between the dark and light stop icons further down.
  val isDark by currentTheme().useSelector { it.isDarkTheme }

  // 是否使用推理模型，保存在 MainPreference 中
  val r1 = useState(
    try {
      // Any exception while reading the flag falls back to false. The setter lambda writes every
      // change back under the same key, so the choice persists between panel openings.
      MainPreference.mmkv.decodeBool("ASK_AI_USE_R1", false)
    } catch (e: Exception) {
      false
    }
  ) { MainPreference.mmkv.encode("ASK_AI_USE_R1", it) }

  // A supplied bizInfoText takes precedence over resolveInitialText(). submitAsk later compares
  // the text against this same bizInfoText to choose the spot path.
  val textInput = remember { mutableStateOf(props.bizInfoText ?: resolveInitialText()) }
  // Touch 键盘ref对象
  val editTextRef = remember { mutableStateOf<MyEditText?>(null) }

  // 监听输入框焦点变化
  val scope = rememberCoroutineScope()
  val isFocus = remember { mutableStateOf(false) }
  // Each ImeFocusChange event recomputes isFocus from the shared focusedEditText, so isFocus is
  // true whenever any MyEditText has focus, not only this panel's. The collector runs in the
  // remembered scope, which is cancelled when the composable leaves composition.
  LaunchedEffect(MyEditText.eventEmitter) {
    MyEditText.eventEmitter.flowOf(ImeFocusChange::class.java)
      .onEach {
        isFocus.value = MyEditText.focusedEditText != null
      }
      .launchIn(scope)
  }

  val agentResponse = useResponseState<AiAsyncInputResultQueryResult>()
  // Only the agent requestProvider sets this, to the trimmed text. The spot path leaves it
  // unchanged. It is sent with the follow-up intent.
  var lastReqInput by remember { mutableStateOf("") }
  // The provider runs for each agent request. It records the trimmed input, uses chatAgent when r1
  // is on and v3 otherwise, and passes the sessionId of the previous response. That sessionId is
  // null before any response exists.
  val agentVm = useAgentViewModel(agentResponse, requestProvider = {
    lastReqInput = textInput.value.trim()
    val agent = if (r1.value) AskAiAgents.chatAgent else AskAiAgents.v3
    agent.generateRequest(
      lastReqInput,
      agentResponse.value.data?.sessionId,
    )
  })
  // Bypasses the agent. It first fills agentRequestParam and requestInfo with a synthetic
  // successful generate result whose requestId is "in_cache", so the view model state looks like
  // an issued request. It then queries the spot RPC and returns the description as one finished
  // result.
  val requestSpot = useRequestWithParam(agentResponse) { spotName: String ->
    agentVm.agentRequestParam.value = AgentRequestParam(spotName, false)

    agentVm.requestInfo.value = agentVm.requestInfo.value.copy(
      data = AiAsyncInputGenerateResult(
        success = true,
        requestId = "in_cache"
      )
    )

    // executeRPC returns its response string directly, so the whole call runs on the IO dispatcher
    // to stay off the main thread.
    withContext(Dispatchers.IO) {
      val request = ScenicSpotInfoQueryRequest(spotName)
      val options = RpcOptions()
      // The body is a JSON array holding the single encoded request, for example "[{...}]".
      val requestData = listOf(
        Json.encodeToString(ScenicSpotInfoQueryRequest.serializer(), request)
      ).joinToString(",", "[", "]")
      // The check happens before any context or header is built; the thrown exception ends this
      // request.
      if (!YBoardRpc.inited) {
        throw Exception("rpc 未初始化")
      }
      val rpcInvokeContext: RpcInvokeContext = YBoardRpc.buildRpcContext(YBoardRpc.simpleRpcService)
      // options is a fresh RpcOptions, so its token is the default value; when that is null,
      // YBoardRpc.authToken is used instead.
      rpcInvokeContext.addRequestHeader("Authorization", options.token ?: YBoardRpc.authToken)
      // The log masks the Authorization value.
      YBoardRpc.log(
        "📡 发送 rpc 请求：com.alipay.youngboardserver.scenicSpot.query\n" + requestData + '\n' + options +
          "\nheaders:\nAuthorization: ***"
      )
      val responseData = YBoardRpc.simpleRpcService.executeRPC("com.alipay.youngboardserver.scenicSpot.query", requestData)
      YBoardRpc.log("❇️ 收到 rpc 响应：\n" + responseData + "rpcInvokeContext: " + rpcInvokeContext)
      val res = yJson.decodeFromString(ScenicSpotInfoQueryResult.serializer(), responseData)
      // Only the first spot's desc is used. A null list, an empty list or a null desc all yield
      // "".
      val desc = res.scenicSpotList?.getOrNull(0)?.desc ?: ""

      // success is always true here, even when errorMsg is set. finished = true marks the result
      // complete in a single step.
      AiAsyncInputResultQueryResult(
        success = true,
        errorMsg = res.errorMsg,
        outputResult = desc,
        finished = true
      )
    }
  }

  // Starts true and decides whether CollapseRow shows the result. The same state is handed to
  // useVirtualInitialFocus.
  val openResult = remember { mutableStateOf(true) }
  // The updateFoldingPage lambda reads nowProps, so it sees the latest props rather than the ones
  // from first composition.
  val nowProps by rememberUpdatedState(props)

  val hasResult by useAgentResultPage(
    openResult,
    agentVm,
    updateFoldingPage = { params, response ->
      params?.let {
        // The page is built only when request params exist. The third argument is true when the
        // current text differs from the preset bizInfoText.
        YBoardImsPage.AskSearch(
          it.inputText,
          it.r1,
          nowProps.bizInfoText != textInput.value,
          response
        )
      }
    },
  )

  // hasResponse gates the follow-up button in the header.
  val hasResponse = agentVm.queryResult.value.data != null
  val isRequesting by agentVm.isRequesting()

  // 虚拟键盘
  useVirtualInitialFocus(editTextRef, props.bizInfoText == null, isFocus.value, showResultRef = openResult)

  // Runs once when the panel enters composition. A non-blank initial text is submitted at once,
  // after focus is dropped so the keyboard closes.
  LaunchedEffect(Unit) {
    if (textInput.value.isNotBlank()) {
      // AI 对话时，关闭键盘
      if (isFocus.value) {
        editTextRef.value?.clearFocus()
      }

      submitAsk(props, requestSpot, agentVm, textInput, r1)
    }
  }

  Column(
    modifier = Modifier
      .fillMaxWidth()
      .height(102.scaleDp)
      .background(YTheme.getColor("bgAddition"),
        RectangleShape
      ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  )
  {
    // region AI 问答标题
    Row(
      modifier = Modifier
        .padding(start = 11.scaleDp)
        .fillMaxWidth()
        .height(42.scaleDp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      Text(
        text = "AI问答",
        color = YTheme.getColor("textSub"),
        fontSize = 14.scaleSp,
        fontWeight = FontWeight.Medium,
        lineHeight = 20.scaleSp,
      )
      Spacer(modifier = Modifier.width(8.scaleDp))
      if (hasResponse) {
        // res is read through the delegate, so the click handler uses the current query data.
        val res by agentVm.queryResult
        Row(
          modifier = Modifier
            .background(
              color = YTheme.getColor("surface").copy(alpha = 0.45f),
              shape = RoundedCornerShape(13.scaleDp)
            )
            .height(26.scaleDp)
            .alpha(1f)
            .noRippleClickable(
              onClick = {
                val intent = MainActivity.createIntent(
                    ctx,
                    route = NavigationItem.AskAI.route,
                  )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                res.data?.let {
                  // Both extras are added only when response data exists; without data,
                  // MainActivity opens on the AskAI route with no extras. The new-task flag is
                  // required when starting an activity from a non-activity context.
                  intent.putExtra("lastReqInput", lastReqInput)
                  intent.putExtra(
                    "agentResponse",
                    yJson.encodeToString(AiAsyncInputResultQueryResult.serializer(), it)
                  )
                }
                ActivityUtils.startActivity(intent)
              }
            ),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically
        ) {
          Text(
            text = "继续对话",
            modifier = Modifier.padding(start = 8.scaleDp),
            color = YTheme.getColor("text").copy(alpha = 0.65f),
            fontSize = 12.scaleSp,
            fontWeight = FontWeight.Normal,
            lineHeight = 18.scaleSp,
          )
          Spacer(modifier = Modifier.width(3.scaleDp))
          Icon(
            painter = painterResource(id = com.yb.mobile.R.drawable.ic_right_24),
            contentDescription = null,
            modifier = Modifier
              .padding(end = 6.scaleDp)
              .size(12.scaleDp),
            tint = YTheme.getColor("text").copy(alpha = 0.45f),
          )
        }
      }

      // The weighted spacer pushes the reasoning switch and close button to the right end of the
      // header.
      Spacer(modifier = Modifier.weight(1f))
      // r1
      Row(
        modifier = Modifier.alpha(if (!isRequesting) 1f else 0.5f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
      ) {
        Text(
          text = stringResource(MobileR.string.reasoning),
          color = YTheme.getColor("textSub"),
          fontSize = 12.scaleSp,
          lineHeight = 18.scaleSp
        )

        Spacer(modifier = Modifier.width(4.scaleDp))

        // Toggling is refused while a request runs, with a toast, so the agent picked by
        // requestProvider cannot change mid-generation. The 0.5 alpha on the row signals this.
        YSwitch(r1.value, onCheckedChange = {
          if (!isRequesting) {
            r1.value = it
          } else {
            showToast("生成中，如需修改，请暂停后再操作")
          }
        }, modifier = Modifier.align(Alignment.CenterVertically))

        Spacer(modifier = Modifier.width(6.scaleDp))
      }

      // region 关闭图标
      Box(
        modifier = Modifier
          .width(38.scaleDp)
          .fillMaxHeight()
          .noRippleClickable(
            onClick = {
              vm.update {
                // Setting additionMode to None removes this panel.
                it.copy(
                  additionMode = AdditionMode.None
                )
              }
            }
          )
      ) {
        Icon(
          painter = painterResource(id = R.drawable.ic_close),
          contentDescription = "关闭",
          modifier = Modifier
            .size(16.scaleDp)
            .align(Alignment.Center)
            .alpha(0.65f),
          tint = YTheme.getColor("icon")
        )
      }
      // endregion
    }
    // endregion

    CollapseRow(
      hasResult,
      openResult,
      modifier = Modifier
        .padding(horizontal = 11.scaleDp)
        .fillMaxWidth()
        .weight(1f)
    ) {
      Box(
        modifier = Modifier
          .weight(1f)
          .fillMaxHeight()
          .padding(start = 8.scaleDp)
      ) {
        // The input is not focusable while a request runs, and the overlay Box below also swallows
        // taps on it.
        VirtualInput(
          textInput,
          editTextRef,
          placeholder = "任何问题，随便问",
          focusable = !isRequesting,
          onFocusChange = {}
        )
        if (isRequesting) {
          // 生成中时拦截输入框的点击
          Box(
            Modifier
              .fillMaxSize()
              .noRippleClickable(onClick = {})
          )
        }
      }

      val canSubmit = textInput.value.isNotEmpty() && !isRequesting
      // Clearing goes through the EditText itself and then refocuses it.
      if (!isRequesting && textInput.value.isNotEmpty()) {
        Icon(
          painter = painterResource(id = R.drawable.ic_close_filled),
          contentDescription = "清空",
          modifier = Modifier
            .align(Alignment.CenterVertically)
            .alpha(if (canSubmit) 1f else 0.5f)
            .noRippleClickable(
              enabled = canSubmit,
              onClick = {
                editTextRef.value?.let {
                  it.setText("")
                  it.focus()
                }
              }
            )
            .size(14.scaleDp),
          tint = YTheme.getColor("textSub").copy(alpha = 0.15f)
        )
      }

      val actionModifier = Modifier
        .padding(start = 12.scaleDp, end = 12.scaleDp)
        .align(Alignment.CenterVertically)
        .size(36.scaleDp)
      // During a request the action slot shows the stop image. Tapping it calls clearRequest on
      // the view model and drops focus.
      if (isRequesting) {
        AsyncImage(
          model = if (isDark) MobileR.drawable.ic_char_stop_dark else MobileR.drawable.ic_char_stop,
          contentDescription = "停止",
          imageLoader = ImageUtils.imageLoader,
          modifier = actionModifier.noRippleClickable(
            onClick = {
              agentVm.clearRequest()
              if (isFocus.value) {
                editTextRef.value?.clearFocus()
              }
            }
          )
        )
      } else if (canSubmit) {
        // The generate button is shown only when the text is non-empty and no request runs.
        // Tapping it submits through submitAsk and then clears focus.
        Icon(
          painter = painterResource(id = R.drawable.ic_generate),
          contentDescription = "生成",
          modifier = actionModifier
            .alpha(if (canSubmit) 1f else 0.5f)
            .noRippleClickable(
              enabled = canSubmit,
              onClick = {
                submitAsk(props, requestSpot, agentVm, textInput, r1)
                if (isFocus.value) {
                  editTextRef.value?.clearFocus()
                }
              }
            )
            .background(YTheme.getColor("primary"), CircleShape)
            .padding(9.scaleDp),
          tint = YTheme.getColor("textOnPrimary")
        )
      }
    }
  }
}

/**
 * The spot path is taken only when bizInfoText is non-empty and unchanged. For example, with
 * bizInfoText "West Lake" and text "West Lake", requestSpot("West Lake") runs. If the text is
 * edited to "West Lake tickets", an agent request carrying the r1 flag runs instead. A null or
 * empty bizInfoText always takes the agent path. The Deferred returned by requestSpot is not
 * awaited.
 */
fun submitAsk(
  props: AdditionMode.Ask,
  requestSpot: (String) -> Deferred<ResponseState<AiAsyncInputResultQueryResult>>,
  agentVm: AgentViewModel,
  text: MutableState<String>,
  r1: MutableState<Boolean>,
) {
  if (props.bizInfoText?.isNotEmpty() == true && props.bizInfoText == text.value) {
    requestSpot(text.value)
  } else {
    agentVm.request(AgentRequestParam(inputText = text.value, r1 = r1.value))
  }
}

@Composable
@Preview
fun AskAdditionPreview() {
  // Previews the panel with default Ask props inside YPreview.
  YPreview {
    AskAddition()
  }
}
