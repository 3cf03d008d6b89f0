/*
 * Renders an AI ask/search answer inside the keyboard's addition panel, driven by the response
 * state carried in the page props. An error in either the request or the returned payload shows an
 * error view. Otherwise the page shows a thinking hint, optional thinking text and the trimmed
 * answer as markdown, plus save-as-image and send actions once the answer is finished. One
 * remembered coroutine job guards the image export so repeated taps are ignored while an export
 * runs. A floating arrow appears when plenty of content remains below the viewport and scrolls to
 * the end on tap.
 */
package com.yb.ims.ui.imspage.asksearch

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.yb.ims.R
import com.yb.ims.components.EmptyView
import com.yb.ims.components.ThoughtHint
import com.yb.ims.components.YBoardMarkdown
import com.yb.ims.components.RIcon
import com.yb.ims.components.test.MyEditText
import com.yb.ims.core.YIMS
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.theme.style.common.YTextStyle
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.float_.showToast
import com.yb.ims.ui.imspage.deepseek.darkGradient
import com.yb.ims.ui.imspage.deepseek.lightGradient
import com.yb.ims.ui.imspage.myemoticons.ToastModel
import com.yb.ims.util.compose.modifiers.borderBottom
import com.yb.ims.util.compose.modifiers.insetsPadding
import com.yb.ims.util.compose.modifiers.iosShadow
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.components.markdown.capture.convertMyCaptureViewToBitmap
import com.yb.mobile.components.markdown.capture.saveBitmapToGallery
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.utils.compose.hooks.ResponseState
import com.yb.mobile.utils.compose.modifier.autoScroll
import com.yb.mobile.utils.dpToPx
import com.yb.mobile.utils.error.cleanMessage
import com.yb.oneapi.youngboardserver.AiAsyncInputResultQueryResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Reads everything from props.response on each recomposition, so the page updates as that state
 * gains thinking text, output or the finished flag.
 */
@Composable
fun AskAiPage(props: YBoardImsPage.AskSearch) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val response = props.response
    val isDarkMode by currentTheme().useSelector { it.isDarkTheme }
    val model = LocalVm.current
    val scrollState = rememberScrollState()

    // Kept in remember so the running export survives recomposition; only saveImage reads and
    // writes it.
    var currentJob by remember { mutableStateOf<Job?>(null) }  // 跟踪当前协程

    // Exports the question and answer as an image into the gallery, only for a finished, non-empty
    // answer; it is reachable only from the save button.
    fun saveImage(toStatus: Boolean) {
        // A null or empty output and an unfinished answer both return early, so the forced unwrap
        // of outputResult below sees a value that was non-empty when checked.
        if (response.data?.outputResult?.isNotEmpty() == true) {
            if (response.data?.finished != true) return
        } else {
            return
        }

        // A null job or a completed one lets the export start; a job still running means the tap
        // is dropped.
        if (currentJob?.isCompleted == false) {
            return  // 忽略重复点击
        }

        scope.launch {
            // The inner child job is what gets stored, so the completion check above follows the
            // export work itself.
            currentJob = launch {
                try {
                    val toast = ToastModel("图片生成中", 10000L, System.currentTimeMillis())
                    YIMS.requireInstance().toastState.show(toast)
                    // The bitmap is built from the user's input and the answer text; a null bitmap
                    // fails at the forced unwrap below and ends in the catch.
                    val bitmap = convertMyCaptureViewToBitmap(
                        context,
                        props.input,
                        response.data?.outputResult!!
                    )
                    // The current time in milliseconds makes each file name different, and the
                    // boolean result picks the success or failure toast.
                    if (saveBitmapToGallery(context, bitmap!!, "ask_search_export_${System.currentTimeMillis()}")) {
                        showToast("已保存到系统相册")
                    } else {
                        showToast("图片生成失败")
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    showToast("图片生成失败")
                }
            }
        }
    }

    Box(
        Modifier
            .keyboardBackground("bgAddition")
            .insetsPadding(0, defaultPadding)
    ) {

        Box(modifier = Modifier.fillMaxSize()) {
            // Modifier order matters: the outer padding insets the card, then the border and
            // translucent background are drawn, then the inner padding spaces the content. Auto
            // scroll is switched on only when the response is not from cache.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = scaleDp(11))
                    .padding(top = scaleDp(7))
                    .border(1.dp, if (isDarkMode) darkGradient else lightGradient, RoundedCornerShape(scaleDp(12)))
                    .background(YTheme.getColor("surfaceAddition").copy(alpha = 0.65f), RoundedCornerShape(scaleDp(12)))
                    .padding(horizontal = scaleDp(16), vertical = scaleDp(6))
                    .autoScroll(scrollState, !props.isCache)
            ) {
                // Either error source wins over content. The message prefers the request error,
                // then the payload's errorMsg, then an empty string, and cleanMessage is given a
                // fallback text.
                if (response.error != null || response.data?.errorMsg != null) {
                    EmptyView(
                        modifier = Modifier.fillMaxSize(),
                        imageResId = R.drawable.ic_empty_error,
                        title = "欧呦，出错了！",
                        subTitle = cleanMessage(response.error?.message ?: response.data?.errorMsg
                        ?: "", "出错了，请稍后再试")
                    )
                } else {
                    // Gets the whole response, not just the data, so it can react to its state.
                    com.yb.ims.components.ThoughtHint(response)

                    // Thinking text is shown only when present, in a smaller, secondary-colored
                    // style with its own font family.
                    if (!response.data?.thinkingResult.isNullOrEmpty()) {
                        val themeFont = YTheme.fontFamilies["alipuhui"]
                        YBoardMarkdown(
                            markdown = response.data?.thinkingResult.orEmpty(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = scaleDp(12)),
                            style = TextStyle.Default.copy(
                                color = YTheme.getColor("textSub"),
                                fontSize = scaleSp(12),
                                fontFamily = themeFont,
                                lineHeight = scaleSp(22)
                            )
                        )
                    }

                    // A null output becomes an empty string, so the markdown renders empty while
                    // waiting instead of failing.
                    val resultContent = response.data?.outputResult?.trim().orEmpty()
                    YBoardMarkdown(
                        markdown = resultContent,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = scaleDp(10))
                    )


                    // The notice and the action row appear only once the server marks the answer
                    // finished; before that the user can neither save nor send.
                    if (response.data?.finished == true) {
                        // The weighted spacer takes the column's leftover height, pushing the
                        // notice and actions below the answer.
                        Spacer(Modifier.weight(1f))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            RIcon(R.drawable.ic_generate_by_ai, "内容由 AI 生成", tint = YTheme.getColor("borderLight"))
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = scaleDp(12))
                                .borderBottom(0.5.dp, YTheme.getColor("borderLight"))
                                .padding(top = scaleDp(12))
                                .height(24.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Tapping here starts the async export; saveImage repeats the finished
                            // and non-empty checks itself.
                            Text(
                                text = "保存到相册",
                                modifier = Modifier
                                    .weight(1f)
                                    .noRippleClickable {
                                        // 这里异步
                                        saveImage(false)
                                    },
                                color = YTheme.getColor("primary"),
                                fontSize = scaleSp(16),
                                fontFamily = YTextStyle.resolveFontFamily(),
                                textAlign = TextAlign.Center
                            )

                            // Thin vertical divider between the two actions, filling the row's
                            // height.
                            Box(
                                Modifier
                                    .fillMaxHeight()
                                    .width(0.5.dp)
                                    .background(YTheme.getColor("border"), RectangleShape)
                            )

                            Text(
                                text = "发送",
                                modifier = Modifier
                                    .weight(1f)
                                    .noRippleClickable {
                                        // Focus is cleared from the focused edit text first, so
                                        // the commit goes through the editor instance and not into
                                        // that field.
                                        MyEditText.focusedEditText?.clearFocus()
                                        // Both lookups are null-safe: with no instance or no
                                        // editor, nothing is committed, but the panel still closes
                                        // below.
                                        YIMS.instance?.editorInstance?.commitText(
                                            response.data?.outputResult?.trim().orEmpty()
                                        )

                                        // Setting additionMode to None closes the addition panel
                                        // after sending.
                                        model.updateState { state ->
                                            state.copy(
                                                additionMode = AdditionMode.None
                                            )
                                        }
                                    },
                                color = YTheme.getColor("primary"),
                                fontSize = scaleSp(16),
                                fontFamily = YTextStyle.resolveFontFamily(),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }

            // Remaining distance is maxValue minus value in pixels, compared against a scaled 300
            // dp converted to pixels. For example, maxValue 2000 and value 1500 leave 500 px, and
            // the arrow shows only if 500 is above that threshold.
            if (scrollState.maxValue - scrollState.value > scaleDp(300).dpToPx()) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_down),
                    contentDescription = "跳转底部",
                    modifier = Modifier
                        .padding(bottom = scaleDp(18))
                        .size(36.dp)
                        .align(Alignment.BottomCenter)
                        .iosShadow(radius = 4.dp, dy = 2.dp, shapeRadius = scaleDp(18))
                        .background(YTheme.getColor("surface"), CircleShape)
                        .noRippleClickable {
                            // The scroll animation suspends, so it runs in the composition scope
                            // and is cancelled if the page leaves composition.
                            scope.launch {
                                scrollState.animateScrollTo(scrollState.maxValue)
                            }
                        }
                        .padding(10.dp),
                    tint = YTheme.getColor("icon")
                )
            }
        }

    }
}

/**
 * Preview with fixed sample data and no live request.
 */
@Composable
fun AskSearchPreview() {
    YPreview {
        // finished is false, so the preview shows thinking and output text but no notice or action
        // row.
        AskAiPage(
            YBoardImsPage.AskSearch(
                input = "今天天气怎么样？",
                r1 = false,
                isCache = false,
                response = ResponseState(
                    data = AiAsyncInputResultQueryResult(
                        finished = false,
                        thinkingResult = "用户想了解今天的天气情况。\n",
                        outputResult = "今天天气晴朗。",
                        errorMsg = null
                    ),
                    error = null
                )
            )
        )
    }
}
