/*
 * Draws one entry of the candidate bar, plus a simpler variant for fixed text. Both show a rounded
 * background while highlighted or pressed, tracked by a local flag that is set when a press starts
 * and cleared when it ends. CandidateItemView acts only after the tap is released. If the
 * candidate carries biz info, the tap goes to clickBizLink and clears the composition. Otherwise
 * Rime selects the candidate, and its text is committed once the next RimeContextUpdated event
 * arrives. FakeCandidateItemView commits its own text directly and then calls its callback.
 */
package com.yb.ims.ui.bar.candidate

import android.view.inputmethod.EditorInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewModelScope
import com.yb.ims.components.YTextCanvas
import com.yb.ims.core.YIMS
import com.yb.ims.ime.core.CandidateListItem
import com.yb.ims.ime.core.Rime
import com.yb.ims.ime.core.RimeContextUpdated
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.theme.hooks.useLayoutModeConfig
import com.yb.ims.theme.skin.YBarStyleConfig
import com.yb.ims.theme.style.common.YTextStyle
import com.yb.ims.ui.LocalVm
import com.yb.ims.ui.bar.candidate.biz.clickBizLink
import com.yb.ims.utils.LogUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

@Composable
internal fun CandidateItemView(
    candidateItem: CandidateListItem,
    modifier: Modifier = Modifier,
    index: Int = 0,
    isHighlighted: Boolean = false,
    showComment: Boolean = true,
    enabled: Boolean = true
) {
    // The gesture block below is keyed on Unit and never restarts, so it reads candidate through
    // this updated state to see the latest item, not the one from the first composition.
    val candidate by rememberUpdatedState(candidateItem)
    var isPressed by remember {
        mutableStateOf(false)
    }

    // Kept as updated state for the same reason, so enabling or disabling the item takes effect
    // without restarting the gesture detector.
    val enabledForClosure by rememberUpdatedState(enabled)
    val barStyle: YBarStyleConfig? by useLayoutModeConfig {
        it.barStyle
    }
    val model = LocalVm.current
    // Candidates with biz info never reach Rime, and the pending composition is dropped after the
    // link is handled.
    val onBizLink = { text: String, bizInfo: String ->
        clickBizLink(bizInfo = bizInfo, text = text)
        YIMS.instance?.clearComposition()
    }
    // The index counts across all pages. With index 23 and the menu on page 0, selectPage is 2,
    // the page is turned forward twice, and slot 3 on that page is selected. When Rime is not
    // active, the tap does nothing.
    val onCandidatePressed: (Int) -> Unit = { candidateIndex ->
        val im = YIMS.getInstance()
        if (Rime.isActive()) {
            // Rime pages hold ten candidates: turn to the page that holds the index first
            val selectPage = candidateIndex / 10
            // A missing menu is treated as page 0.
            var step = model.state.value.imeContext.menu?.pageNo ?: 0
            while (step < selectPage) {
                // Passing false turns forward one page and true turns back, and step tracks the
                // page reached so both loops stop on selectPage.
                Rime.changeCandidatesPage(false)
                step++
            }
            while (step > selectPage) {
                Rime.changeCandidatesPage(true)
                step--
            }
            LogUtils.logInfo("selectCandidate: index=${candidateIndex % 10}")
            Rime.selectRimeCandidateOnCurrentPage(candidateIndex % 10)

            // The commit waits for Rime's context to change after the selection, and take(1) stops
            // collecting after that first event. Launching in the view model scope lets this
            // finish even if the item leaves the composition.
            im.eventEmitter.flowOf(RimeContextUpdated::class.java).take(1).onEach {
                im.editorInstance.commitRimeText({ text ->
                    // Append a space unless the editor's action is go, search, send, next or previous
                    val appendSpace = model.state.value.resolveKeyboardProps.ascii && im.isTextInput()
                            && when (im.currentInputEditorInfo.imeOptions and EditorInfo.IME_MASK_ACTION) {
                                // Masking with IME_MASK_ACTION keeps only the editor's action
                                // bits, so these cases compare the action alone.
                                EditorInfo.IME_ACTION_GO,
                                EditorInfo.IME_ACTION_SEARCH,
                                EditorInfo.IME_ACTION_SEND,
                                EditorInfo.IME_ACTION_NEXT,
                                EditorInfo.IME_ACTION_PREVIOUS -> false
                                else -> true
                            }
                    // For example, "hello" picked in ascii mode in an editor with a default action
                    // is committed as "hello ".
                    text + (if (appendSpace) " " else "")
                })
            }.launchIn(model.viewModelScope)
        }
    }
    Box(
        modifier = modifier.wrapContentWidth().fillMaxHeight().pointerInput(Unit) {
            // tryAwaitRelease returns false when the gesture is cancelled, for example by dragging
            // away, so nothing fires then. A disabled item still shows the pressed background.
            detectTapGestures(onPress = {
                isPressed = true
                val released = tryAwaitRelease()
                isPressed = false
                if (!released || !enabledForClosure) return@detectTapGestures
                LogUtils.logInfo("onPressCandidate $candidate")
                if (candidate.bizInfo.isNotEmpty()) {
                    onBizLink(candidate.text, candidate.bizInfo)
                } else {
                    onCandidatePressed(index)
                }
            })
        }
    ) {
        // A highlight from the parent and a local press both use the selected background colour.
        val bgColor =
            if (isHighlighted || isPressed) YTheme.getColor("textCandidateBgSelected")
            else Color.Transparent
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .height(scaleDp(28))
                .background(color = bgColor, shape = RoundedCornerShape(scaleDp(10)))
                .padding(horizontal = scaleDp(6)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Show the candidate icon
            CandidateIconView(bizInfo = candidate.bizInfo)

            // Show the candidate text
            val textStyle = remember(isHighlighted, barStyle) {
                // Remembered on isHighlighted and barStyle, so the style is rebuilt only when the
                // highlight or the bar font changes.
                YTextStyle(
                    barStyle?.candidateFont,
                    18f,
                    if (isHighlighted) "textCandidateSelected" else "textCandidate",
                    visible = true
                )
            }
            YTextCanvas(
                text = candidate.text,
                style = textStyle,
                modifier = Modifier.align(Alignment.CenterVertically)
            )

            // Show the candidate comment
            if (showComment && candidate.comment.isNotEmpty()) {
                // The comment uses its own font setting from the bar style, separate from the
                // candidate font.
                val commentFont = YTextStyle.resolveFontFamily(barStyle?.candidateCommentFont)
                Text(
                    text = candidate.comment,
                    color = YTheme.getColor("textCandidateComment"),
                    fontSize = scaleSp(12),
                    lineHeight = scaleSp(20),
                    fontFamily = commentFont
                )
            }
        }
    }
}

@Composable
internal fun FakeCandidateItemView(
    text: String,
    modifier: Modifier = Modifier,
    isHighlighted: Boolean = false,
    onCandidatePressed: () -> Unit = {},
) {
    var isPressed by remember {
        mutableStateOf(false)
    }
    val barStyle: YBarStyleConfig? by useLayoutModeConfig {
        it.barStyle
    }
    val model = LocalVm.current
    // When textInputManager is null, no text is committed, but the callback still runs.
    val onRelease: () -> Unit = {
        YIMS.getInstance().textInputManager?.commitText(text)
        onCandidatePressed()
    }

    // Unlike the real candidate, this uses the surface colour for the highlight and press
    // background.
    val bgColor =
        if (isHighlighted || isPressed) YTheme.getColor("surface")
        else Color.Transparent

    Row(
        modifier = modifier
            .height(scaleDp(28))
            .pointerInput(Unit) {
                // This variant has no enabled flag, so every completed tap commits the text.
                detectTapGestures(onPress = {
                    isPressed = true
                    val released = tryAwaitRelease()
                    isPressed = false
                    if (released) {
                        onRelease()
                    }
                })
            }
            .background(color = bgColor, shape = RoundedCornerShape(scaleDp(10)))
            .padding(horizontal = scaleDp(6)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Unlike CandidateItemView, this builds a plain TextStyle at 18sp from the resolved
        // candidate font instead of using YTextStyle and YTextCanvas.
        val fontFamily = YTextStyle.resolveFontFamily(barStyle?.candidateFont)
        val tStyle = TextStyle(
            fontSize = scaleSp(18),
            fontFamily = fontFamily,
            lineHeight = scaleSp(20),
        )
        // Show the candidate text
        Text(
            text,
            modifier = Modifier
                .align(Alignment.CenterVertically),
            color = YTheme.getColor(
                if (isHighlighted) "textCandidateSelected" else "textCandidate",
            ),
            style = tStyle
        )
    }
}

@Composable
@Preview
private fun CandidateItemPreview() {
    CandidateItemView(
        candidateItem = CandidateListItem("comment", "text", ""),
        isHighlighted = false
    )
}
