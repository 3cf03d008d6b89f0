/*
 * Builds the input-method AI reply panel. The user supplies a screenshot, a gallery image or typed
 * text, an agent request is sent, and the first reply segment is written into the host editor.
 * canCapture and getKeyboardScreenshot decide whether ScreenshotActivity may be opened and then
 * open it; the captured image comes back through viewModel.screenshot and lands in the
 * selectedImage state. Any non-null change to selectedImage starts a request on its own, and the
 * request builder uploads that image through AftsUtils only once, caching the returned id in
 * aftsMap by path. The navigation string switches between a row of source tiles (empty) and the
 * input row (non-empty), and YAiAction draws each tile.
 */
package com.yb.ims.ui.addition.allai

import android.content.Intent
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.caldevo.picker.model.AssetPickerConfig
import com.caldevo.picker.model.RequestType
import com.caldevo.picker.view.AssetPicker
import com.yb.ims.components.RIcon
import com.yb.ims.components.VirtualInput
import com.yb.ims.components.YSwitch
import com.yb.ims.components.test.ImeFocusChange
import com.yb.ims.components.test.MyEditText
import com.yb.ims.cordova.utils.navigateToH5Url
import com.yb.ims.core.YIMS
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.helper.editorinfo.getAppName
import com.yb.ims.hooks.useAgentResultPage
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.layoutDp
import com.yb.ims.theme.helper.layoutSp
import com.yb.ims.theme.currentTheme
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.float_.ComposePopup
import com.yb.ims.ui.float_.showToast
import com.yb.ims.util.compose.useVirtualInitialFocus
import com.yb.ims.util.compose.checkPermission
import com.yb.ims.util.compose.modifiers.captureHint
import com.yb.ims.util.compose.styles.withAiButtonStyle
import com.yb.ims.utils.LogUtils
import com.yb.mobile.activity.ScreenshotActivity
import com.yb.mobile.activity.ScreenshotScene
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.components.UrlImage
import com.yb.mobile.store.character.userCharacter
import com.yb.mobile.store.login.isCurrentUserWhiteListed
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.utils.AppManager
import com.yb.mobile.utils.compose.hooks.useState
import com.yb.mobile.viewmodel.AgentRequestParam
import com.yb.mobile.viewmodel.useAgentViewModel
import com.yb.oneapi.utils.AftsUtils
import com.yb.oneapi.utils.aftsFileUrl
import com.yb.oneapi.youngboardserver.AiAsyncInputGenerateRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reports whether the screenshot entry may be offered. It is false when no input method instance
 * is running, false when the dashboard config turns capture off, and false when the focused editor
 * belongs to the keyboard's own package. A null editor info or package name compares unequal to
 * the own package name, so capture stays allowed in that case.
 */
fun canCapture(): Boolean {
    val yIMS = YIMS.instance ?: return false

    /* -------- 1. 仪表盘配置 -------- */
    if (!yIMS.viewModel.state.value.allAiConfig.enableCapture) return false

    /* -------- 2. 当前输入应用 -------- */
    return yIMS.currentInputEditorInfo?.packageName != yIMS.packageName          // 不允许键盘自用
}

/**
 * Clears the keyboard flag and opens ScreenshotActivity, passing the scene description as "usage"
 * and the scene tag. The captured image does not come back here; it arrives later through
 * viewModel.screenshot, which AllAiAddition only takes when screenshotPath equals
 * ScreenshotScene.DEFAULT.
 */
fun getKeyboardScreenshot(scene: String = ScreenshotScene.DEFAULT) {
    val yIMS = YIMS.instance ?: return
    val viewModel = yIMS.viewModel
    // keyboardShown is cleared before the activity starts; both the 3-second effect and the reply
    // auto-fill in AllAiAddition depend on this flag.
    viewModel.update { it.copy(keyboardShown = false) }
    val desc: String = viewModel.state.value.allAiSceneInfo.desc
    val context = AppManager.application
    val intent = Intent(context, ScreenshotActivity::class.java).apply {
        putExtra("usage", desc)
        putExtra("scene", scene)
        // The application context is not an activity, so the platform requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it; CLEAR_TASK works only together with
        // NEW_TASK and clears the target task before the activity starts.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
    context.startActivity(intent)
}

/**
 * Composes the panel for AdditionMode.AllAi. State flows one way: the image sources (props,
 * screenshot handoff, capture hint, picker) write selectedImage, an effect turns that into
 * agentVm.request, and the finished result is pushed into the host editor and shown through
 * useAgentResultPage.
 */
@Composable
fun AllAiAddition(props: AdditionMode.AllAi) {
    val viewModel = LocalVm.current
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // R1 开关，持久化到 MainPreference
    val initialR1 = try {
        // If reading the stored flag throws, reasoning falls back to off instead of breaking
        // composition.
        MainPreference.mmkv.decodeBool("ASK_AI_USE_R1", false)
    } catch (e: Exception) {
        false
    }
    // useState is given a callback that writes the value back under the same key "ASK_AI_USE_R1",
    // so the stored flag follows the switch.
    var r1Enable by useState(initialR1) { value ->
        MainPreference.mmkv.encode("ASK_AI_USE_R1", value)
    }

    val usage by viewModel.useSelector { it.allAiSceneInfo }
    val keyboardShown by viewModel.useSelector { it.keyboardShown }

    // 键盘持续展示 3 秒后更新状态
    LaunchedEffect(keyboardShown) {
        // The effect is keyed on keyboardShown, so if the flag flips during the 3000 ms delay the
        // coroutine is cancelled and restarted; only a flag that stays true for the whole wait is
        // reset to false.
        if (!keyboardShown) return@LaunchedEffect
        delay(3000)
        if (keyboardShown) {
            viewModel.update { it.copy(keyboardShown = false) }
        }
    }

    val editorInfoState = viewModel.useSelector { it.editorInfo }
    val editorInfo by editorInfoState
    currentTheme().useSelector { it.isDarkTheme }

    // An empty navigation string shows the three source tiles, and any non-empty value ("截屏",
    // "图片", "文字") shows the input row. When the config disables navigation, the panel starts
    // straight in the input row.
    var navigation by remember {
        mutableStateOf(if (viewModel.getState().allAiConfig.enableNavigation) "" else "截屏")
    }
    // This is evaluated on each recomposition rather than remembered, so it picks up config and
    // focused-app changes whenever the panel recomposes.
    val shouldDisplayScreenshotButton = canCapture()

    // The effect is keyed on the prop, so the screenshot fires once per change of the value to
    // true, not on every recomposition.
    LaunchedEffect(props.initialScreenshot) {
        if (props.initialScreenshot) {
            // 从外部启动自动截屏
            getKeyboardScreenshot()
        }
    }

    // textState is shared with VirtualInput; the request builder and the buttons read it through
    // text.
    val textState = remember { mutableStateOf("") }
    var text by textState
    val editText = remember { mutableStateOf<MyEditText?>(null) }

    // 监听 ime-hooks 的焦点变化事件
    val eventEmitter = MyEditText.eventEmitter
    val listenerScope = rememberCoroutineScope()
    var isFocus by remember { mutableStateOf(false) }
    // isFocus mirrors whether a MyEditText reported focus. It feeds the initial-focus hook and
    // decides whether the generate and stop buttons clear focus first.
    LaunchedEffect(eventEmitter) {
        // Collection is launched in listenerScope, so it lasts until this composable leaves the
        // composition, not until the effect restarts.
        eventEmitter
            .flowOf(ImeFocusChange::class.java)
            .onEach { focusChange ->
                isFocus = focusChange.focusedEditText != null
            }
            .launchIn(listenerScope)
    }

    var showImagePicker by remember { mutableStateOf(false) }
    var selectedImage by remember { mutableStateOf(props.initialCapture) }

    /* --------  图片 → AFTS uid 缓存  -------- */
    val aftsMap = remember { mutableStateMapOf<String, String>() }

    // The builder is a suspending lambda, since it calls withContext. It edits the agent's
    // requestParam in place and then returns the request body.
    val agentVm = useAgentViewModel { agent ->
        // 所在应用信息
        var appInfo = "### 所在应用\n安卓应用包名：${editorInfo?.packageName}"
        val appName = getAppName(editorInfo)
        // "未匹配应用名" is the no-match result of getAppName; the same sentinel decides the app name
        // parameter further down.
        if (appName != "未匹配应用名") {
            appInfo = appInfo + "\n应用名称：" + appName
        }
        editorInfo?.let { info ->
            val hintText = info.hintText
            if (hintText != null && !hintText.isBlank()) {
                appInfo = appInfo + "\n输入框 placeholder：" + hintText
            }
        }

        // 截图未上传过时先上传到 afts
        var aftsId: String? = aftsMap[selectedImage]
        if (aftsId == null) {
            selectedImage?.let { imagePath ->
                LogUtils.e("[角色切换] 开始上传截屏到 afts：$imagePath")
                val start = System.currentTimeMillis()
                // The upload runs on Dispatchers.IO. A null result leaves aftsMap untouched, so
                // the next request for that image tries the upload again.
                withContext(Dispatchers.IO) {
                    aftsId = AftsUtils.uploadBytes(context, imagePath)
                    aftsId?.let { aftsMap[imagePath] = it }
                }
                val cost = System.currentTimeMillis() - start
                LogUtils.e("[角色切换] 上传 afts 成功，耗时$cost")
                cost
            }
        }
        // aftsId is a local var that is captured and reassigned inside the withContext lambda, so
        // Kotlin cannot smart-cast it here. That is why the !! follows the null check, and why the
        // val copy imageId is used below for the ?.let calls. A null requestParam stays null
        // through the safe call.
        if (aftsId != null) {
            agent.requestParam.value = agent.requestParam.value?.copy(afts = aftsFileUrl(aftsId!!, "yboard_feedbacks"))
        }

        // These parameters travel in the request params. For example, with reasoning on
        // and no character gender set, "ime_reply_isr1" is "true" and "ime_reply_gender" is "未知".
        val params = mapOf(
            "ime_reply_question" to text,
            "ime_reply_type" to "回复",
            "ime_reply_isr1" to r1Enable.toString(),
            "ime_reply_gender" to (userCharacter?.value?.gender?.takeIf { it.isNotEmpty() } ?: "未知"),
            "ime_reply_per_prompt" to (userCharacter?.value?.toReadableString() ?: ""),
            // 应用名获取不到时用包名代替
            "ime_app_name" to (getAppName(YIMS.instance?.currentInputEditorInfo).takeIf { it != "未匹配应用名" }
                ?: editorInfo?.packageName ?: ""),
            "ime_app_placeholder" to (editorInfo?.hintText?.toString() ?: ""),
        )
        val imageId = aftsId
        // With no image, both images and imageIdList are null; with one image, its id appears
        // under "currentChatImage" and as the single list element. appId comes from the current
        // scene's agentId.
        AiAsyncInputGenerateRequest(
            appId = usage.agentId,
            appType = "chat",
            params = params,
            images = imageId?.let { mapOf("currentChatImage" to it) },
            imageIdList = imageId?.let { listOf(it) },
        )
    }

    // 监听外部传入的截图
    LaunchedEffect(props.initialCapture) {
        // Only a non-null prop overwrites the image, so a prop that turns null does not clear an
        // image the user has chosen.
        if (props.initialCapture != null) {
            selectedImage = props.initialCapture
        }
    }

    // 截屏页（ScreenshotActivity）交回的截图：本面板的场景才取用，取后清掉
    val screenshot by viewModel.screenshot
    LaunchedEffect(screenshot) {
        // Screenshots for other scenes are left in place. After this panel takes one, the value is
        // reset to null so the handoff is used only once.
        if (screenshot != null && viewModel.screenshotPath == ScreenshotScene.DEFAULT) {
            selectedImage = screenshot
            viewModel.screenshot.value = null
        }
    }

    // 选中图片后自动发起请求
    LaunchedEffect(selectedImage) {
        // Setting selectedImage from any source starts a request with the current text and
        // reasoning flag; null (cancel or close) starts nothing. navigation is forced to a
        // non-empty value so the input row, not the tiles, shows the image.
        if (selectedImage != null) {
            navigation = if (navigation.isEmpty()) "截屏" else navigation
            agentVm.request(AgentRequestParam(text, r1Enable))
        }
    }

    // This state is shared by useAgentResultPage and the pull handle; true means the result page
    // is expanded.
    val showResultState = remember { mutableStateOf(true) }
    var showResult by showResultState
    // The mapper turns a request and its response into the AllAi result page, carrying the
    // reasoning flag, the image and the request id (an empty string when absent). Without a
    // request param it yields null.
    val hasResult by useAgentResultPage(showResultState, agentVm) { param, response ->
        if (param != null) {
            YBoardImsPage.AllAi(
                param.r1,
                "scene",
                response,
                selectedImage,
                requestInfo.value.data?.requestId ?: "",
            )
        } else {
            null
        }
    }
    val isRequestFinished by agentVm.isRequestFinished()
    val isRequesting by agentVm.isRequesting()
    useVirtualInitialFocus(editText, false, isFocus, true, showResultState, isRequestFinished)

    // The bar starts hidden for users who are not whitelisted. "隐藏" only flips this remembered
    // flag, so the bar comes back when the panel is recreated.
    var hidden by remember { mutableStateOf(!isCurrentUserWhiteListed()) }

    LaunchedEffect(isRequestFinished) {
        // Auto-fill happens only when a request finishes while both keyboardShown and the result
        // page are true.
        if (isRequestFinished && keyboardShown && showResult) {
            // 结果取第一段非空内容自动放入输入框
            val reply = agentVm.queryResult.value.data?.outputResult
                ?.trim()?.split("&")?.filter { !it.isBlank() }?.getOrNull(0)
            // The output is trimmed and then split on "&". For example, " &hi&there " gives "",
            // "hi" and "there"; the blank part is dropped and "hi" replaces the whole editor text.
            // Output with no non-blank part leaves the editor alone and tracks nothing.
            if (reply != null) {
                YIMS.instance?.editorInstance?.replaceAllText(reply)
                val requestId = agentVm.requestInfo.value.data?.requestId ?: ""
                Umeng.trackEventWithParams("all_ai_finish", mapOf("requestId" to requestId))
                MainPreference.mmkv.encode("ai_reply_used", true)
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(YTheme.color("bgAddition")),
    ) {
        // Header row with the scene title, reasoning switch, character settings and close button.
        Row(
            modifier = Modifier
                .padding(start = layoutDp(11))
                .fillMaxWidth()
                .height(42.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "AI" + usage.name,
                modifier = Modifier.padding(end = layoutDp(10)),
                color = YTheme.color("textSub"),
                fontSize = layoutSp(14),
                fontWeight = FontWeight.Normal,
                lineHeight = layoutSp(20),
            )
            Spacer(modifier = Modifier.weight(1f))
            Row {
                Text(
                    text = stringResource(com.yb.mobile.R.string.reasoning),
                    color = YTheme.color("textSub"),
                    fontSize = layoutSp(12),
                    lineHeight = layoutSp(18),
                )
                Spacer(modifier = Modifier.width(layoutDp(4)))
                // While a request is running, the switch refuses changes and shows a toast, so the
                // flag keeps the value the running request was sent with.
                YSwitch(
                    r1Enable,
                    { checked ->
                        if (!isRequesting) {
                            r1Enable = checked
                        } else {
                            showToast("生成中，如需修改，请暂停后再操作")
                        }
                    },
                    Modifier.align(Alignment.CenterVertically),
                )
                Spacer(modifier = Modifier.width(layoutDp(6)))
            }
            // 人设设置
            Box(
                modifier = Modifier
                    .noRippleClickable { navigateToH5Url(context, "my-character") }
                    .padding(start = layoutDp(5), end = layoutDp(1))
                    .fillMaxHeight(),
            ) {
                Icon(
                    painter = painterResource(com.yb.ims.R.drawable.ic_character_setting),
                    contentDescription = "人设设置",
                    modifier = Modifier
                        .size(layoutDp(16))
                        .align(Alignment.Center)
                        .alpha(0.65f),
                    tint = YTheme.color("icon"),
                )
            }
            // 关闭
            Box(
                modifier = Modifier
                    .width(layoutDp(38))
                    .fillMaxHeight()
                    .noRippleClickable {
                        // selectedImage is set to null first so the auto-request effect has
                        // nothing to send, then additionMode is set to AdditionMode.None.
                        selectedImage = null
                        viewModel.update { it.copy(additionMode = AdditionMode.None) }
                    },
            ) {
                Icon(
                    painter = painterResource(com.yb.ims.R.drawable.ic_close),
                    contentDescription = "关闭",
                    modifier = Modifier
                        .size(layoutDp(16))
                        .align(Alignment.Center)
                        .alpha(0.65f),
                    tint = YTheme.color("icon"),
                )
            }
        }

        // 白名单用户可见的调试栏
        if (!hidden) {
            // Debug bar showing the focused package and the matched app name.
            Row(
                modifier = Modifier
                    .height(20.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "${editorInfo?.packageName}, ${getAppName(editorInfo)}",
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = YTheme.color("textSub"),
                        fontSize = layoutSp(12),
                        lineHeight = layoutSp(18),
                    ),
                )
                Text(
                    text = "隐藏",
                    modifier = Modifier
                        .height(layoutDp(24))
                        .padding(end = 4.dp)
                        .background(YTheme.color("surface"), RoundedCornerShape(8.dp))
                        .noRippleClickable { hidden = true }
                        .padding(layoutDp(2))
                        .padding(horizontal = 6.dp),
                    color = YTheme.color("text"),
                )
                Text(
                    text = "存场景现场",
                    modifier = Modifier
                        .height(layoutDp(24))
                        .background(YTheme.color("surface"), RoundedCornerShape(8.dp))
                        .noRippleClickable {
                            // A scene can only be saved after a request has uploaded its image and
                            // cached the id; without one, only a toast is shown. uploadAllAiScene
                            // receives the State holder, not its current value.
                            val aftsId = aftsMap[selectedImage ?: ""]
                            if (aftsId != null) {
                                coroutineScope.launch {
                                    uploadAllAiScene(aftsId, editorInfoState)
                                }
                            } else {
                                showToast("请先截屏生成再点此按钮上传")
                            }
                        }
                        .padding(layoutDp(2))
                        .padding(horizontal = 6.dp),
                    color = YTheme.color("text"),
                )
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(71.dp),
        ) {
            // The input row shows when navigation is set; the else branch shows the source tiles.
            if (navigation.isNotEmpty()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(59.dp)
                        .padding(horizontal = 11.dp)
                        .background(YTheme.color("surfaceAddition"), RoundedCornerShape(8.dp)),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                    ) {
                        // 已选图片缩略图，点击取消
                        if (selectedImage != null) {
                            // Tapping the thumbnail cancels any request, drops the image (the
                            // auto-request effect ignores null) and refocuses the text input.
                            Box(
                                modifier = Modifier
                                    .padding(start = layoutDp(6))
                                    .size(47.dp)
                                    .align(Alignment.CenterVertically)
                                    .noRippleClickable {
                                        agentVm.clearRequest()
                                        selectedImage = null
                                        editText.value?.focus()
                                    },
                            ) {
                                UrlImage(
                                    selectedImage,
                                    modifier = Modifier
                                        .border(1.dp, YTheme.color("borderLight"), RoundedCornerShape(layoutDp(8)))
                                        .fillMaxSize()
                                        .clip(RoundedCornerShape(layoutDp(8))),
                                )
                                RIcon(
                                    com.yb.ims.R.drawable.ic_close,
                                    "取消截图",
                                    Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(layoutDp(2))
                                        .background(YTheme.color("border"), CircleShape)
                                        .size(18.dp),
                                    YTheme.color("textOnPrimary"),
                                )
                            }
                        }
                        // The placeholder is chosen in this order: requesting with an image, then
                        // an image alone, then no image.
                        val placeholder = if (isRequesting && !selectedImage.isNullOrEmpty()) {
                            "暂停后可补充文字重新生成"
                        } else if (!selectedImage.isNullOrEmpty()) {
                            "可基于图片补充文字帮你回复"
                        } else {
                            "输入或复制内容帮你回复"
                        }
                        // Input is disabled while a request runs, so text can only be edited
                        // between requests.
                        VirtualInput(
                            textState,
                            editText,
                            Modifier
                                .padding(start = layoutDp(12))
                                .weight(1f)
                                .align(Alignment.CenterVertically),
                            placeholder,
                            !isRequesting,
                            onFocusChange = {},
                        )
                    }

                    val canClear = text.isNotEmpty()
                    // hasInput counts either text or an image. It selects the generate button and
                    // hides both the screenshot button and the capture hint.
                    val hasInput = text.isNotEmpty() || !selectedImage.isNullOrEmpty()

                    // Clearing works on the MyEditText itself and refocuses it, rather than
                    // writing textState directly.
                    if (!isRequesting && text.isNotEmpty()) {
                        Icon(
                            painter = painterResource(com.yb.ims.R.drawable.ic_close_filled),
                            contentDescription = "清空",
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .alpha(if (canClear) 1.0f else 0.5f)
                                .noRippleClickable(enabled = canClear) {
                                    editText.value?.let {
                                        it.setText("")
                                        it.focus()
                                    }
                                }
                                .size(14.dp),
                            tint = YTheme.color("textSub").copy(alpha = 0.15f),
                        )
                    }
                    // The screenshot button appears only when the panel is idle and empty, and
                    // only if canCapture allows it.
                    if (!isRequesting && !hasInput && shouldDisplayScreenshotButton) {
                        Icon(
                            painter = painterResource(com.yb.ims.R.drawable.ic_capture),
                            contentDescription = "截屏上传",
                            modifier = Modifier
                                .padding(start = layoutDp(12))
                                .withAiButtonStyle()
                                .align(Alignment.CenterVertically)
                                .size(36.dp)
                                .noRippleClickable { getKeyboardScreenshot() },
                            tint = YTheme.color("textPrimary"),
                        )
                    }

                    // The capture hint is active only when idle, empty and with the picker closed.
                    // An image it delivers goes to selectedImage and so starts a request.
                    val showCaptureHint = !isRequesting && !hasInput && !showImagePicker
                    Box(
                        modifier = Modifier
                            .padding(start = layoutDp(12), end = layoutDp(12))
                            .align(Alignment.CenterVertically)
                            .size(36.dp)
                            .captureHint(showCaptureHint) { selectedImage = it },
                    ) {
                        // One button slot has three states: stop while requesting, generate when
                        // there is input, and gallery otherwise.
                        if (isRequesting) {
                            Icon(
                                painter = painterResource(com.yb.ims.R.drawable.ic_stop_40),
                                contentDescription = "停止",
                                modifier = Modifier
                                    .withAiButtonStyle()
                                    .noRippleClickable {
                                        // Stop clears the request and drops input focus if the
                                        // input holds it.
                                        agentVm.clearRequest()
                                        if (isFocus) {
                                            editText.value?.clearFocus()
                                        }
                                    },
                                tint = YTheme.color("textPrimary"),
                            )
                        } else if (hasInput) {
                            Icon(
                                painter = painterResource(com.yb.ims.R.drawable.ic_generate),
                                contentDescription = "生成",
                                modifier = Modifier
                                    .noRippleClickable {
                                        // Focus is cleared before the request is sent; the request
                                        // takes the current text and reasoning flag.
                                        if (isFocus) {
                                            editText.value?.clearFocus()
                                        }
                                        agentVm.request(AgentRequestParam(text, r1Enable))
                                    }
                                    .background(YTheme.color("primary"), CircleShape)
                                    .padding(9.dp),
                                tint = YTheme.color("textOnPrimary"),
                            )
                        } else {
                            Icon(
                                painter = painterResource(com.yb.ims.R.drawable.ic_img_upload),
                                contentDescription = "相册上传",
                                modifier = Modifier
                                    .withAiButtonStyle()
                                    .noRippleClickable {
                                        // On Android 13 (API 33, TIRAMISU) and later, images need
                                        // READ_MEDIA_IMAGES; older releases need
                                        // READ_EXTERNAL_STORAGE. The picker opens only if
                                        // checkPermission returns true.
                                        if (checkPermission(context, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) "android.permission.READ_MEDIA_IMAGES" else "android.permission.READ_EXTERNAL_STORAGE", true)) {
                                            showImagePicker = true
                                            Umeng.trackEvent("all_ai_picture")
                                        }
                                    },
                                tint = YTheme.color("textPrimary"),
                            )
                        }
                    }
                }
                // 结果页展开/收起把手
                if (hasResult) {
                    // The pull handle appears only once a result page exists. Tapping it flips
                    // showResultState, and the arrow below turns 180 degrees while the result is
                    // shown.
                    Icon(
                        painter = painterResource(com.yb.ims.R.drawable.bg_ask_pull),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = layoutDp(51))
                            .height(layoutDp(20))
                            .noRippleClickable { showResultState.value = !showResult },
                        tint = YTheme.color("surfaceAddition"),
                    )
                    Icon(
                        painter = painterResource(com.yb.ims.R.drawable.ic_ai_down),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = layoutDp(53))
                            .size(19.dp)
                            .padding(layoutDp(3.5f))
                            .alpha(0.45f)
                            .rotate(if (showResult) 180.0f else 0.0f),
                        tint = YTheme.color("text"),
                    )
                }
            } else {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(59.dp)
                        .padding(horizontal = 5.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // The screenshot tile is left out when canCapture is false; the remaining
                    // tiles share the row by equal weight.
                    if (shouldDisplayScreenshotButton) {
                        YAiAction(
                            Modifier
                                .weight(1f)
                                .padding(horizontal = 6.dp)
                                .noRippleClickable { getKeyboardScreenshot() },
                            "截屏" + usage.name,
                            com.yb.ims.R.drawable.ic_capture,
                        )
                    }
                    YAiAction(
                        Modifier
                            .weight(1f)
                            .padding(horizontal = 6.dp)
                            .noRippleClickable {
                                // The tile switches navigation to "图片" even when the permission
                                // check fails, so the input row still appears.
                                if (checkPermission(context, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) "android.permission.READ_MEDIA_IMAGES" else "android.permission.READ_EXTERNAL_STORAGE", true)) {
                                    showImagePicker = true
                                }
                                navigation = "图片"
                            },
                        "相册" + usage.name,
                        com.yb.ims.R.drawable.ic_picture,
                    )
                    // The text tile only switches to the input row; nothing is sent until generate
                    // is pressed or an image arrives.
                    YAiAction(
                        Modifier
                            .weight(1f)
                            .padding(horizontal = 6.dp)
                            .noRippleClickable { navigation = "文字" },
                        "文字" + usage.name,
                        com.yb.ims.R.drawable.ic_text,
                    )
                }
            }
        }
    }

    // 相册选图弹窗
    if (showImagePicker) {
        // The picker allows one static image. Submit stores the first asset's uri (null if there
        // is none), and both submit and close reset the flag and dismiss the popup.
        val view = LocalView.current
        val yIMS = YIMS.requireInstance()
        ComposePopup(view, yIMS, onDismiss = { showImagePicker = false }) { popup, _ ->
            AssetPicker(
                config = AssetPickerConfig(maxAssetNumber = 1, requestType = RequestType.IMAGE_STATIC),
                onSubmit = { assets ->
                    selectedImage = assets.firstOrNull()?.uriString
                    showImagePicker = false
                    popup.dismiss()
                },
                onClose = {
                    showImagePicker = false
                    popup.dismiss()
                },
            )
        }
    }
}

/**
 * Draws one source tile: an icon over its label on a rounded surface, filling whatever size the
 * caller's modifier allows. The label also serves as the icon's content description.
 */
@Composable
fun YAiAction(
    modifier: Modifier = Modifier,
    text: String = "",
    icon: Int = 0,
    textStyle: TextStyle = TextStyle(
        color = YTheme.color("textSub"),
        fontSize = layoutSp(12),
        fontFamily = YTheme.fonts["alipuhui"],
    ),
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(YTheme.color("surface"), RoundedCornerShape(8.dp)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = text,
            modifier = Modifier.size(layoutDp(20)),
            tint = YTheme.color("icon"),
        )
        Spacer(modifier = Modifier.height(layoutDp(4)))
        Text(text, style = textStyle)
    }
}
