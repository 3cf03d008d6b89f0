/*
 * Shows one AI response inside the keyboard as a rounded, scrolling card: an error view, or a
 * thinking section followed by the output. The data comes from props.response: error, plus data
 * holding thinkingResult, outputResult, errorMsg and finished. When props.scene is "问答", the
 * output is rendered as markdown. In any other scene it is split into tappable candidate rows. A
 * tap on a row replaces the editor text, logs a tracking event and sets additionMode to None
 * through the shared view model. One scroll state is shared by the card's autoScroll modifier and
 * a floating jump-to-bottom button.
 */
package com.yb.ims.ui.imspage.allai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.yb.ims.R
import com.yb.ims.components.EmptyView
import com.yb.ims.components.RIcon
import com.yb.ims.components.ThoughtHint
import com.yb.ims.components.YBoardMarkdown
import com.yb.ims.components.test.MyEditText
import com.yb.ims.core.YIMS
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.theme.currentTheme
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.defaultPadding
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.modifier.keyboardBackground
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.imspage.deepseek.darkGradient
import com.yb.ims.ui.imspage.deepseek.lightGradient
import com.yb.ims.util.compose.modifiers.insetsPadding
import com.yb.ims.util.compose.modifiers.iosShadow
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.utils.dpToPx
import com.yb.mobile.utils.compose.modifier.autoScroll
import com.yb.mobile.utils.error.cleanMessage
import kotlinx.coroutines.launch

@Composable
fun AllAiPage(props: YBoardImsPage.AllAi) {
    val context = LocalContext.current
    // Click handlers are not suspend contexts, so the jump button needs this composition-bound
    // scope to run animateScrollTo.
    val coroutineScope = rememberCoroutineScope()
    val response = props.response
    // Read through .value below, so a theme change recomposes the page and switches the border
    // gradient.
    val isDarkMode = currentTheme().useSelector { it.isDarkTheme }
    // Shared view model; a tap on a candidate calls its update to change additionMode.
    val model = LocalVm.current
    // The card's autoScroll and the visibility test for the jump button both read this state, so
    // they always see the same scroll position.
    val scrollState = rememberScrollState()
    Box(Modifier.keyboardBackground("bgAddition").insetsPadding(paddingValues = defaultPadding)) {
        // This inner Box lets the jump button sit over the card, aligned to the bottom centre,
        // instead of being laid out after it.
        Box(Modifier.fillMaxSize()) {
            // Shadow, border and background are applied before the inner padding, so the content
            // is inset inside the painted rounded card.
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 11.scaleDp)
                    .padding(top = 7.scaleDp)
                    .iosShadow(
                        6.scaleDp,
                        0.scaleDp,
                        2.scaleDp,
                        12.scaleDp,
                        YTheme.getColor("shadowBg"),
                    )
                    .border(
                        1.dp,
                        if (isDarkMode.value) darkGradient else lightGradient,
                        RoundedCornerShape(12.scaleDp),
                    )
                    .background(
                        YTheme.getColor("surfaceAddition").copy(alpha = 0.65f),
                        RoundedCornerShape(12.scaleDp),
                    )
                    .padding(horizontal = 16.scaleDp, vertical = 6.scaleDp)
                    .autoScroll(scrollState, false),
            ) {
                // Both failure sources must be absent to show content: a request error, or an
                // errorMsg carried inside successful data. For example, error null with errorMsg
                // set still takes the error branch.
                if (response.error == null && response.data?.errorMsg == null) {
                    // Gets the whole response and the image, not only the text fields.
                    ThoughtHint(response = props.response, image = props.image)
                    if (!response.data?.thinkingResult.isNullOrEmpty()) {
                        // The check above already excludes null, so the empty-string fallback only
                        // satisfies the non-null parameter type.
                        val thinking = response.data?.thinkingResult ?: ""
                        YBoardMarkdown(
                            thinking,
                            modifier = Modifier.fillMaxWidth().padding(bottom = 12.scaleDp),
                            style = TextStyle(
                                color = YTheme.getColor("textSub"),
                                fontSize = 12.scaleSp,
                                fontFamily = YTheme.fontFamilies["alipuhui"],
                                lineHeight = 22.scaleSp,
                            ),
                        )
                    }

                    if (!response.data?.outputResult.isNullOrEmpty()) {
                        // Only this exact scene string gets a single markdown block; every other
                        // scene gets candidate rows.
                        if (props.scene == "问答") {
                            val output = response.data?.outputResult ?: ""
                            YBoardMarkdown(
                                output,
                                modifier = Modifier.fillMaxWidth().padding(bottom = 10.scaleDp),
                            )
                        } else {
                            // Candidates are separated by '&'; tapping one replaces the editor text with it.
                            response.data?.outputResult.let {
                                // Blank pieces from doubled or trailing separators are dropped.
                                // For example, "A&&B& " splits into "A", "", "B", " " and keeps
                                // only "A" and "B". The let runs even on null, but results is then
                                // null and no rows are drawn.
                                val results = it
                                    ?.split("&")
                                    ?.filter { item ->
                                        item.isNotBlank()
                                    }
                                // i counts positions after filtering, so the reported index
                                // matches the row as displayed.
                                results?.forEachIndexed { i, result ->
                                    Row(
                                        Modifier.fillMaxWidth()
                                            .padding(vertical = 8.scaleDp)
                                            .border(
                                                width = 1.dp,
                                                color = YTheme.getColor("borderLight"),
                                                shape = RoundedCornerShape(8.scaleDp),
                                            )
                                            .background(
                                                YTheme.getColor("surface"),
                                                shape = RoundedCornerShape(8.scaleDp),
                                            )
                                            .padding(horizontal = 16.scaleDp, vertical = 8.scaleDp)
                                            .noRippleClickable(
                                                enabled = response.data?.finished == true,
                                                onClick = {
                                                    MyEditText.focusedEditText?.clearFocus()
                                                    YIMS.instance?.editorInstance?.replaceAllText(result)
                                                    Umeng.trackEventWithParams("all_ai_finish_submit", mapOf("requestId" to props.requestId, "index" to i.toString()))
                                                    model.update {
                                                        // copy keeps every other field of the state and
                                                        // changes only additionMode, which dismisses the
                                                        // addition panel.
                                                        it.copy(
                                                            additionMode = AdditionMode.None,
                                                        )
                                                    }
                                                },
                                            ),
                                    ) {
                                        // Display is trimmed, but the click handler inserts the
                                        // untrimmed result string into the editor.
                                        Text(
                                            result.trim(),
                                            modifier = Modifier.weight(1f, true),
                                            style = TextStyle(
                                                color = YTheme.getColor("text"),
                                                fontSize = 15.scaleSp,
                                                fontFamily = YTheme.fontFamilies["alipuhui"],
                                                lineHeight = 27.scaleSp,
                                            ),
                                        )
                                        // The arrow is always laid out and only its alpha changes.
                                        // It therefore reserves its 18 scaled dp plus start
                                        // padding from the first frame, and the text width does
                                        // not change when the response finishes. Its opacity shows
                                        // the same finished condition that enables the row's
                                        // click.
                                        Icon(
                                            painter = painterResource(R.drawable.ic_allai_arrow_up),
                                            tint = YTheme.getColor("icon"),
                                            contentDescription = null,
                                            modifier = Modifier.padding(start = 10.scaleDp)
                                                .size(18.scaleDp)
                                                .align(Alignment.CenterVertically)
                                                .alpha(if (response.data?.finished == true) 0.45f else 0f),
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        // An empty placeholder keeps one padded, sub-styled line in the layout
                        // while no output has arrived.
                        Text(
                            "",
                            modifier = Modifier.fillMaxWidth().padding(bottom = 10.scaleDp),
                            style = TextStyle(
                                color = YTheme.getColor("textSub"),
                                fontSize = 12.scaleSp,
                                fontFamily = YTheme.fontFamilies["alipuhui"],
                                lineHeight = 22.scaleSp,
                            ),
                        )
                    }
                    // The badge appears only after streaming finishes, the same condition that
                    // makes the candidate rows clickable.
                    if (response.data?.finished == true) {
                        // The weighted spacer takes any leftover height in the card, so the badge
                        // sits at the bottom when the content is short.
                        Spacer(Modifier.weight(1f, true))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                        ) {
                            // Centred by the Row's arrangement; tinted with the light border
                            // colour.
                            RIcon(
                                R.drawable.ic_generate_by_ai,
                                "内容由 AI 生成",
                                tint = YTheme.getColor("borderLight"),
                            )
                        }
                    }
                } else {
                    // The request error's message takes precedence over the server errorMsg. Both
                    // may be null, in which case cleanMessage receives null along with the
                    // fallback text.
                    val message = response.error?.message
                        ?: response.data?.errorMsg
                    // Fills the whole card, replacing the thought hint, results and badge.
                    EmptyView(
                        Modifier.fillMaxSize(),
                        R.drawable.ic_empty_error,
                        "欧呦，出错了！",
                        cleanMessage(message, "网络貌似在开小差"),
                    )
                }
            }
            // Jump-to-bottom button, shown while more than 300 scaled dp remain below.
            if (scrollState.maxValue - scrollState.value > 300.scaleDp.dpToPx()) {
                // The test compares pixels on both sides: the remaining scroll (maxValue minus
                // value) against 300 scaled dp converted to pixels. For example, with maxValue
                // 2000 and value 1500, 500 px remain. The button then shows only if 300 scaled dp
                // is less than 500 px. The outer bottom padding lifts the 36 scaled dp circle off
                // the edge. The inner 10 scaled dp padding, applied last, shrinks the drawn arrow
                // inside that circle.
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_down),
                    contentDescription = "跳转底部",
                    modifier = Modifier
                        .padding(bottom = 18.scaleDp)
                        .size(36.scaleDp)
                        .align(Alignment.BottomCenter)
                        .iosShadow(4.dp, 0.dp, 2.dp, 18.scaleDp)
                        .background(YTheme.getColor("surface"), CircleShape)
                        .noRippleClickable(
                            onClick = {
                                coroutineScope.launch {
                                    // maxValue is read when the coroutine runs. If content grows
                                    // during the animation, the scroll can stop short of the new
                                    // bottom, and the button stays visible while the remaining
                                    // distance is still above the threshold.
                                    scrollState.animateScrollTo(scrollState.maxValue)
                                }
                            },
                        )
                        .padding(10.scaleDp),
                    tint = YTheme.getColor("icon"),
                )
            }
        }
    }
}
