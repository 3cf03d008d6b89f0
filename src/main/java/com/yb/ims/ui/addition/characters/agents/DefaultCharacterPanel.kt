/*
 * Builds the input panel for a character agent: a text field, an optional image thumbnail and one
 * action area that switches between capture/pick, generate and stop. The agent view model gets a
 * builder that uploads the selected image once per URI, caching the returned file id. It then
 * assembles an AiAsyncInputGenerateRequest from the latest getter, the typed text and the stored
 * user character. Images reach selectedImageUri from three sources: props.initialCapture, a
 * keyboard screenshot handed back through the IME view model, or the asset picker popup. A change
 * of getter or reply mode clears the request and the image, except on the first composition.
 */
package com.yb.ims.ui.addition.characters.agents

import android.Manifest
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.caldevo.picker.model.AssetPickerConfig
import com.caldevo.picker.model.RequestType
import com.caldevo.picker.view.AssetPicker
import com.yb.ims.R
import com.yb.ims.components.RIcon
import com.yb.ims.components.VirtualInput
import com.yb.ims.components.test.ImeFocusChange
import com.yb.ims.components.test.MyEditText
import com.yb.ims.core.YIMS
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.hooks.useAgentResultPage
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.addition.allai.canCapture
import com.yb.ims.ui.addition.allai.getKeyboardScreenshot
import com.yb.ims.ui.float_.ComposePopup
import com.yb.ims.ui.float_.showToast
import com.yb.ims.util.compose.checkPermission
import com.yb.ims.util.compose.modifiers.captureHint
import com.yb.ims.util.compose.resolveInitialText
import com.yb.ims.util.compose.styles.withAiButtonStyle
import com.yb.ims.util.compose.useVirtualInitialFocus
import com.yb.ims.util.compose.useVirtualSession
import com.yb.ims.util.file.resolveUriToByteArray
import com.yb.ims.utils.LogUtils
import com.yb.mobile.activity.ScreenshotScene
import com.yb.mobile.biz.agents.AgentGetter
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.components.ArrowDirection
import com.yb.mobile.components.BubbleDialog
import com.yb.mobile.components.UrlImage
import com.yb.mobile.store.character.userCharacter
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.viewmodel.AgentRequestParam
import com.yb.mobile.viewmodel.useAgentViewModel
import com.yb.oneapi.utils.uploadBytes
import com.yb.oneapi.youngboardserver.AiAsyncInputGenerateRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

/**
 * Composable lambda for a suggestion bubble: a caption above a single image, drawn on the theme's
 * bg color.
 */
val bubblePanelContent = @Composable {
    currentTheme().useSelector { it.isDarkTheme }

    Column(modifier = Modifier.background(YTheme.getColor("bg"), RectangleShape)) {
        // The bottom padding lifts the bubble above the keyboard. The design height plus 127 is
        // scaled as one value, so a design height of 260 becomes scaleDp(387). The arrow points
        // down toward the keyboard.
        BubbleDialog(
            modifier = Modifier
                .padding(end = scaleDp(56),  bottom = scaleDp(LayoutModeInfo.current.keyboardDesignHeight + 127))
                .size(scaleDp(80),scaleDp(125)), // Give some height
            arrowDirection = ArrowDirection.BOTTOM,
            backgroundColor = YTheme.getColor("surface"),
            borderColor = YTheme.getColor("border")
            ) {
            Column(modifier = Modifier.fillMaxSize()
                .padding(scaleDp(6)),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                Text("你可能要上传的截图：", modifier = Modifier, color = YTheme.getColor("textSub"), fontSize = scaleSp(12),
                    lineHeight = scaleSp(16),
                )

                Spacer(modifier = Modifier.height(scaleDp(2)))

                // The image has a size of 67 but is also weighted, so inside the 125-high bubble
                // it takes the height left after the caption and spacer. It always shows the same
                // bundled drawable.
                Image(
                    painter = painterResource(R.drawable.skin_blue),
                    contentDescription = "使用截屏",
                    modifier = Modifier.size(scaleDp(67))
                        .weight(1f).clip(RoundedCornerShape(scaleDp(8))),
                )
            }
        }
    }
}

/**
 * isRequestingRef is written on every composition with the view model's generating flag, so the
 * caller can tell whether a request is running. param supplies the agent id, role, name and the
 * reply and r1 switches.
 */
@Composable
fun DefaultCharacterPanel(
    props: AdditionMode.Characters,
    param: AgentGetter,
    isRequestingRef: MutableState<Boolean>,
    modifier: Modifier = Modifier
) {
    val imeViewModel = LocalVm.current
    val context = LocalContext.current
    val isDarkTheme by currentTheme().useSelector { it.isDarkTheme }
    var showImagePicker by remember { mutableStateOf(false) }
    // Starts from props.initialCapture, so an image passed in is shown and goes out with the first
    // request.
    var selectedImageUri by remember { mutableStateOf<String?>(props.initialCapture) }
    // Cache from image URI to uploaded file id. A later request with the same URI reuses the id
    // instead of uploading again.
    val imageAftsMap = remember { mutableStateMapOf<String, String>() }
    val inputText = remember { mutableStateOf(resolveInitialText(true, true)) }
    val editText = remember { mutableStateOf<MyEditText?>(null) }
    val eventEmitter = MyEditText.eventEmitter
    val scope = rememberCoroutineScope()
    // True when any MyEditText holds focus. It is refreshed from focus events below and passed to
    // the virtual session and initial-focus hooks.
    var isEditTextFocused by remember { mutableStateOf(false) }

    LaunchedEffect(eventEmitter) {
        // Each ImeFocusChange re-reads MyEditText.focusedEditText, so focus on any edit text
        // counts, not only this panel's.
        eventEmitter.flowOf(ImeFocusChange::class.java).onEach {
            isEditTextFocused = MyEditText.focusedEditText != null
        }.launchIn(scope)
    }

    // rememberUpdatedState lets the long-lived request builder and effects read the newest getter
    // without being recreated when param changes.
    val currentGetter by rememberUpdatedState(param)
    val currentReplyEnabled by rememberUpdatedState(currentGetter.reply)

    // Request builder given to useAgentViewModel. It reads selectedImageUri and inputText from
    // this composable's state, so the request carries whatever image and text are current when the
    // block runs.
    val agentVm = useAgentViewModel {
        // With no image selected the lookup misses and the let below is skipped, so the request
        // carries no image.
        var aftsId: String? = imageAftsMap[selectedImageUri]
        if (aftsId == null) {
            selectedImageUri?.let { uri ->
                LogUtils.logInfo("[角色切换] 开始上传截屏到 afts：$uri")
                val startUpload = System.currentTimeMillis()
                // Reading and uploading the bytes runs on the IO dispatcher. If the URI cannot be
                // resolved, aftsId stays null and the request goes out without an image.
                withContext(Dispatchers.IO) {
                    val resolved = resolveUriToByteArray(context, Uri.parse(uri))
                    if (resolved != null) {
                        // A missing mime type falls back to image/jpeg.
                        val mimeType = resolved.mimeType ?: "image/jpeg"
                        // A null fileId throws, so a failed upload aborts building the request and
                        // nothing is cached for that URI.
                        val fileId = uploadBytes(resolved.byteArray, mimeType, bizType = "yboard_emoticons").fileId
                            ?: throw Exception("上传 afts 失败")
                        aftsId = fileId
                        imageAftsMap[uri] = fileId
                    }
                }
                // Upload time in milliseconds, only logged.
                val cost = System.currentTimeMillis() - startUpload
                LogUtils.logInfo("[角色切换] 上传 afts 成功，耗时$cost")
            }
        }
        val getter = currentGetter
        val text = inputText.value
        val imageId = aftsId
        // params carries the typed text, one of two reply-type labels chosen by getter.reply, r1
        // as a string, the user's gender with a fixed fallback when it is null or empty, the
        // character description and the role. images and imageIdList are both null when no file id
        // was obtained.
        AiAsyncInputGenerateRequest(
            appId = getter.characters.agentId,
            appType = "chat",
            params = mapOf(
                "ime_reply_question" to text,
                "ime_reply_type" to if (getter.reply) "回复" else "润色",
                "ime_reply_isr1" to getter.r1.toString(),
                "ime_reply_gender" to (userCharacter?.value?.gender?.ifEmpty { "未知" } ?: "未知"),
                "ime_reply_per_prompt" to (userCharacter?.value?.toReadableString() ?: ""),
                "ime_reply_set_role" to getter.info.role
            ),
            images = imageId?.let { mapOf("currentChatImage" to it) },
            imageIdList = imageId?.let { listOf(it) }
        )
    }

    // Passes the focus flag and the trimmed output text to the virtual session. The text is null
    // until a result exists.
    useVirtualSession(isEditTextFocused, agentVm.queryResult.value.data?.outputResult?.trim())
    val isGenerating by agentVm.isRequesting()
    // Written during composition, so the caller's state follows the generating flag on each
    // recomposition.
    isRequestingRef.value = isGenerating

    // Whenever the reply mode or getter changes, the pending request and selected image are
    // dropped, so the next request is not built from the previous agent's image. The first
    // composition is skipped, so an initial capture is kept.
    val skipInitialReset = remember { mutableStateOf(true) }
    LaunchedEffect(currentGetter.reply, currentGetter) {
        // The flag is remembered, so only the very first run returns early; every later key change
        // resets.
        if (skipInitialReset.value) {
            skipInitialReset.value = false
            return@LaunchedEffect
        }
        agentVm.clearRequest()
        selectedImageUri = null
    }
    val showResult = remember { mutableStateOf(true) }
    // When the finished request was made with r1 true, the response is shown as a Deepseek page;
    // otherwise the lambda returns null. hasResult controls the pull tab and arrow below.
    val hasResult by useAgentResultPage(showResult, agentVm, true) { requestParam, response ->
        if (requestParam != null && requestParam.r1) YBoardImsPage.Deepseek(response) else null
    }

    useVirtualInitialFocus(editText, true, isEditTextFocused, true, showResult)

    // 如果存在 initialCapture，自动进行一次请求
    LaunchedEffect(props.initialCapture) {
        props.initialCapture?.let {
            // Sends empty text. The builder still attaches the image, because selectedImageUri was
            // initialized from the same initialCapture.
            agentVm.request(AgentRequestParam("", currentGetter.r1, it))
        }
    }

    // 截屏页（ScreenshotActivity）交回的截图：本面板的场景才取用，取后清掉，上传后请求
    val screenshot by imeViewModel.screenshot
    LaunchedEffect(screenshot) {
        if (screenshot != null && imeViewModel.screenshotPath == ScreenshotScene.CHARACTERS) {
            // The file path becomes a file URI string, so it goes through the same UrlImage
            // display and resolveUriToByteArray upload as picked images.
            selectedImageUri = Uri.fromFile(java.io.File(screenshot!!)).toString()
            // Clearing it re-runs this effect with null, which does nothing, so the same
            // screenshot is not sent twice.
            imeViewModel.screenshot.value = null
            // Sends the text typed so far together with the new image; the upload itself happens
            // in the request builder.
            agentVm.request(AgentRequestParam(inputText.value, currentGetter.r1, selectedImageUri))
        }
    }

    Box(
        modifier = modifier.padding(bottom = 5.scaleDp)
    ) {
        // Both stops use the same color, so the strip behind the input is a flat fill in the
        // theme's shade.
        val gradientBrush = Brush.linearGradient(
            0.0f to Color(if (!isDarkTheme) 0xFFD6D7DC else 0xFF3A3A3A),
            1.00f to Color(if (!isDarkTheme) 0xFFD6D7DC else 0xFF3A3A3A),
        )
        Box(
            Modifier
                .fillMaxWidth()
                .height(75.scaleDp)
                .background(gradientBrush, RoundedCornerShape(12.scaleDp))
        )
        // The pull tab and arrow appear only once a result exists. Tapping the arrow flips
        // showResult, and the arrow is turned 180 degrees while results are shown.
        if (hasResult) {
            Icon(
                painter = painterResource(id = if (isDarkTheme) R.drawable.bg_char_pull_dark else R.drawable.bg_char_pull),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 12.scaleDp)
                    .fillMaxWidth()
                    .height(87.scaleDp),
                tint = Color(if (!isDarkTheme) 0xFFD6D7DC else 0xFF3A3A3A)
            )
            val res = painterResource(R.drawable.ic_ai_down)
            Icon(
                painter = res,
                contentDescription = "",
                modifier = Modifier
                    .size(19.scaleDp)
                    .noRippleClickable { showResult.value = !showResult.value }
                    .padding(3.5f.scaleDp)
                    .align(Alignment.BottomCenter)
                    .alpha(0.45f)
                    .rotate(if (showResult.value) 180f else 0f),
                tint = YTheme.getColor("text")
            )
        }
        // Input row: an optional thumbnail, the text field taking the remaining width, then one
        // action area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(75.scaleDp)
                .padding(8.scaleDp)
                .background(if (isDarkTheme) Color(0xFF3B3A3A) else Color.White, RoundedCornerShape(8.scaleDp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (selectedImageUri != null) {
                Box(
                    Modifier
                        .padding(start = 6.scaleDp)
                        .size(47.scaleDp)
                        .align(Alignment.CenterVertically)
                        .noRippleClickable {
                            // Tapping the thumbnail drops the image and any pending request, then
                            // returns focus to the text field.
                            agentVm.clearRequest()
                            selectedImageUri = null
                            editText.value?.focus()
                        }
                ) {
                    UrlImage(
                        url = selectedImageUri!!,
                        modifier = Modifier
                            .border(1.dp, YTheme.getColor("borderLight"), RoundedCornerShape(8.scaleDp))
                            .fillMaxSize()
                            .clip(RoundedCornerShape(8.scaleDp))
                    )
                    // 叉叉
                    RIcon(
                        R.drawable.ic_close,
                        "取消截图",
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(2.scaleDp)
                            .background(YTheme.getColor("border"), CircleShape)
                            .size(18.scaleDp),
                        tint = YTheme.getColor("textOnPrimary")
                    )
                }
            }
            // The hint depends on state. Generating with an image gives the pause hint; an image
            // while idle gives the add-text hint. Without an image, the hint uses the agent name
            // and a mode word picked by currentGetter.reply.
            val tip = if (isGenerating && !selectedImageUri.isNullOrEmpty()) {
                "暂停后可补充文字重新生成"
            } else if (!selectedImageUri.isNullOrEmpty()) {
                "可基于图片补充文字帮你回复"
            } else {
                "输入或复制内容${param.info.name}帮你${if (currentGetter.reply) "回复" else "润色"}"
            }
            // The field is disabled while generating, and taps on it then only show a toast.
            VirtualInput(
                inputText,
                editText,
                Modifier
                    .padding(start = 12.scaleDp)
                    .weight(1f, fill = true),
                tip,
                !isGenerating,
                onDisabledClick = {
                    showToast("生成中，如需修改，请暂停后再操作")
                }
            )
            // Generation needs typed text or an image, and no running request. For example, empty
            // text with an image selected still allows it.
            val canGenerate = (inputText.value.isNotEmpty() || selectedImageUri != null) && !isGenerating
            val canPickImage = !isGenerating
            // Exactly one of three controls shows: stop while generating, capture and pick icons
            // when there is nothing to send, otherwise the generate button.
            if (isGenerating) {
                // 生成中，可停止
                Icon(
                    painter = painterResource(R.drawable.ic_stop_40),
                    contentDescription = "停止",
                    modifier = Modifier
                        .padding(start = 12.scaleDp, end = 12.scaleDp)
                        .align(Alignment.CenterVertically)
                        .size(36.scaleDp)
                        .withAiButtonStyle()
                        .noRippleClickable {
                            // Stopping clears the request and takes focus off the field if it had
                            // it.
                            agentVm.clearRequest()
                            if (isEditTextFocused) {
                                editText.value?.clearFocus()
                            }
                        },
                    tint = YTheme.getColor("textPrimary")
                )
            } else if (!canGenerate) {
                // Capture and picker icons appear only in reply mode. In the other mode an empty
                // input shows no action button.
                if (currentReplyEnabled) {
                    if (canCapture()) {
                        Icon(
                            painter = painterResource(R.drawable.ic_capture),
                            contentDescription = "截屏上传",
                            modifier = Modifier
                                .padding(start = 12.scaleDp)
                                .withAiButtonStyle()
                                .align(Alignment.CenterVertically)
                                .size(36.scaleDp)
                                .noRippleClickable {
                                    // The CHARACTERS scene tag is what the screenshot effect above
                                    // matches, so the returned image comes back to this panel.
                                    getKeyboardScreenshot(ScreenshotScene.CHARACTERS)
                                    Umeng.trackEvent("ai_characters_screenshot")
                                },
                            tint = YTheme.getColor("textPrimary")
                        )
                    }
                    // captureHint is active only while idle and with the picker closed, and any
                    // URI it reports becomes the selected image.
                    Icon(
                        painter = painterResource(R.drawable.ic_img_upload),
                        contentDescription = "上传截屏",
                        modifier = Modifier
                            .padding(horizontal = 12.scaleDp)
                            .noRippleClickable(canPickImage) {
                                // Asks for READ_MEDIA_IMAGES from TIRAMISU on and
                                // READ_EXTERNAL_STORAGE before it. The picker opens only when
                                // checkPermission returns true.
                                if (checkPermission(context, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE, true)) {
                                    showImagePicker = true
                                }
                            }
                            .captureHint(!isGenerating && !showImagePicker) { selectedImageUri = it }
                            .align(Alignment.CenterVertically)
                            .withAiButtonStyle(),
                        tint = YTheme.getColor("textPrimary")
                    )
                }
            } else {
                Box(
                    Modifier
                        .padding(start = 12.scaleDp, end = 12.scaleDp)
                        .align(Alignment.CenterVertically)
                        .size(36.scaleDp)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_generate),
                        contentDescription = "生成",
                        modifier = Modifier
                            .alpha(if (canGenerate) 1f else 0.5f)
                            .noRippleClickable(canGenerate) {
                                // No image is passed here, because the builder picks up
                                // selectedImageUri itself. Focus is then cleared and the results
                                // are expanded so the reply is visible.
                                agentVm.request(AgentRequestParam(inputText.value, currentGetter.r1))
                                if (editText.value?.isFocused == true) {
                                    editText.value?.clearFocus()
                                }
                                showResult.value = true
                            }
                            .background(YTheme.getColor("primary"), CircleShape)
                            .padding(9.scaleDp),
                        tint = YTheme.getColor("textOnPrimary")
                    )
                }
            }
        }
    }
    if (showImagePicker) {
        // Popup picker limited to one static image. Choosing one sets the selected image and
        // closes the popup, and cancelling only closes it. An empty selection list leaves the
        // popup open.
        ComposePopup(
            LocalView.current,
            YIMS.getInstance(),
            onDismiss = { showImagePicker = false }
        ) { popup, _ ->
            AssetPicker(
                AssetPickerConfig(
                    maxAssetNumber = 1,
                    requestType = RequestType.IMAGE_STATIC
                ),
                { assets ->
                    assets.firstOrNull()?.let { asset ->
                        selectedImageUri = asset.uriString
                        showImagePicker = false
                        popup.dismiss()
                    }
                },
                {
                    popup.dismiss()
                    showImagePicker = false
                }
            )
        }
    }
}

@Composable
fun Preview() {
    YPreview {
    }
}
