/*
 * Supplies key touch handlers whose popup shows either a single enlarged label on press or, after
 * a long press, a row of segment items the finger can slide across. The companion builds such a
 * handler for single-letter keys and falls back to the default handler for everything else. The
 * shared selectedIndex state links the two halves: popupRender writes the item under the pointer
 * on each composition, and onPointerMoveNeighbors reads it to run that item's action or send a
 * "LongPress" press. A held delete key repeats through waitForRelease until the coroutine is
 * cancelled.
 */
package com.yb.ims.ui.keyboard.popup.segment

import android.annotation.SuppressLint
import android.view.KeyEvent
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.alipay.bifrost.bpTestTag
import com.yb.ims.ime.core.RimeKeyNeighbor
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.ui.keyboard.boards.components.YBackground
import com.yb.ims.ui.keyboard.boards.components.YSegmentBox
import com.yb.ims.ui.keyboard.boards.constrants.segments.asciiSymbols
import com.yb.ims.ui.keyboard.boards.constrants.segments.fullWidthSymbols
import com.yb.ims.ui.keyboard.boards.constrants.segments.letterKeys
import com.yb.ims.ui.keyboard.popup.LocalKeyTouchPopup
import com.yb.ims.ui.keyboard.popup.PopupState
import com.yb.ims.ui.keyboard.popup.backspace.calculateOffset
import com.yb.ims.ui.keyboard.popup.backspace.useLongPress
import com.yb.ims.util.compose.modifiers.IKeyTouchHandler
import com.yb.ims.util.compose.modifiers.IKeyTouchPopupHandler
import com.yb.ims.util.compose.modifiers.KeyTouchContext
import com.yb.ims.util.compose.modifiers.DefaultTouchHandler
import com.yb.ims.utils.LogUtils
import com.yb.mobile.biz.settings.layout.LayoutSettings
import com.yb.mobile.biz.settings.touch.TouchSettings
import com.yb.mobile.utils.dpToPx
import kotlinx.coroutines.delay

/**
 *  tap action by default, show key long press tips after long press
 */
class SegmentKeyTouchHandler(
    private val longPressConfig: YBoardKeyLongPressConfig,
) : IKeyTouchPopupHandler {

    /**
     * Index into the comment-level-filtered tooltip list; -1 means no item is picked, so the
     * pointer handler falls back to a plain long-press event.
     */
    private val selectedIndex = mutableStateOf(-1)

    companion object {
        // Returns a segment handler only for one-character keys whose lowercase form is all
        // lowercase letters; digits, symbols, multi-character labels and null get
        // DefaultTouchHandler.
        fun getAlphaBetHandler(keySt: String?, isSegment: Boolean): IKeyTouchHandler {
            if (keySt != null && keySt.length == 1 && keySt.lowercase().all { it.isLowerCase() }) {
                val indexOf = letterKeys.indexOf(keySt.lowercase())
                // Keys in the first ten slots of letterKeys get the "   1" suffix and the rest get
                // "   2"; e.g. a letter at index 12 gets "   2".
                val level = if (indexOf < 10) "   1" else "   2"
                return if (isSegment) {
                    // Three items: uppercase, uppercase plus the full-width symbol at the same
                    // index and the level suffix, then lowercase.
                    val items = SegmentPopupItem.listOf(
                        false, arrayOf(
                            keySt.uppercase(),
                            keySt.uppercase() + fullWidthSymbols[indexOf] + level,
                            keySt.lowercase(),
                        )
                    )
                    SegmentKeyTouchHandler(
                        YBoardKeyLongPressConfig(
                            popupLabel = { keySt.uppercase() },
                            longPressTooltip = items,
                        )
                    )
                } else {
                    val items = SegmentPopupItem.listOf(
                        false, arrayOf(
                            keySt.uppercase(),
                            keySt.uppercase() + asciiSymbols[indexOf] + level,
                            keySt.lowercase(),
                        )
                    )
                    // Unlike the segment variant, whose label is always uppercase, this label
                    // follows the meta state: bit 0 set shows uppercase, otherwise lowercase.
                    SegmentKeyTouchHandler(
                        YBoardKeyLongPressConfig(
                            popupLabel = { if ((it and 1) != 0) keySt.uppercase() else keySt.lowercase() },
                            longPressTooltip = items,
                        )
                    )
                }
            } else {
                return DefaultTouchHandler
            }
        }
    }

    /**
     * Always false for this handler.
     */
    override val isEnabled: Boolean get() = false

    /**
     * Press delay in milliseconds.
     */
    override val pressDelay: Long get() = 500L

    /**
     * Taps send an empty label, while the pointer handler below sends "LongPress".
     */
    override fun KeyTouchContext.dispatchKeyTapEvent(keyNeighborInfo: Array<RimeKeyNeighbor>) {
        eventState.value.onPress(metaState, "", keyNeighborInfo)
    }

    override suspend fun waitForRelease(context: KeyTouchContext) {
        // 仅 code 为 67 的按键在按住时连续触发
        if (context.eventState.value.code != KeyEvent.KEYCODE_DEL) return
        // Repeat timing: the first repeat fires 500 ms after the wait starts, then one every 100
        // ms, so a 750 ms hold gives three extra presses. The loop has no exit of its own and
        // stops only when the surrounding coroutine is cancelled at delay.
        delay(400L)
        do {
            delay(100L)
            context.eventState.value.onPress(context.metaState)
        } while (true)
    }

    override fun reset() {
    }

    override fun onPointerDown(context: KeyTouchContext, change: PointerInputChange) {
    }

    override fun onPointerMoveNeighbors(
        context: KeyTouchContext,
        change: PointerInputChange,
        keyNeighborInfo: Array<RimeKeyNeighbor>,
    ): Unit = with(context) {
        // Reads the comment level again and filters the tooltip list the same way popupRender
        // does, so selectedIndex points into the same list.
        val commentLevel = LayoutSettings.commentLevel.get()
        longPressConfig.longPressTooltip.filter { commentLevel >= it.availableCommentLevel }
            .getOrNull(selectedIndex.value)?.apply {
            // apply returns the non-null item, so the run branch below only runs when getOrNull
            // finds nothing: index -1, or an index beyond the filtered list.
            action(this)
        } ?: run {
            eventState.value.onPress(metaState, "LongPress", keyNeighborInfo)
        }
    }

    override fun onPointerUp(context: KeyTouchContext, change: PointerInputChange) {
    }

    @SuppressLint("RememberReturnType")
    @Composable
    override fun popupRender(popupState: PopupState) {
        // This flag switches between the single-label popup and the item row.
        val isLongPress = useLongPress(popupState)
        val popupBounds = LocalKeyTouchPopup.current.popupBounds
        // Remembered once, so a comment-level change made while this popup stays composed is not
        // seen here.
        val commentLevel = remember { LayoutSettings.commentLevel.get() }
        val keyTouchContext = popupState.keyTouchContext
        val style = keyTouchContext.keyConfigState.value.style
        val popupBg = style?.popupBg
        val popupLongBg = style?.popupLongBg
        // Label chosen from the current meta state, e.g. shift decides its case for the
        // non-segment letter handler.
        val popupLabel by rememberUpdatedState(longPressConfig.popupLabel(keyTouchContext.metaState.value))
        val availableKeyTips by rememberUpdatedState(longPressConfig.longPressTooltip.filter { commentLevel >= it.availableCommentLevel })
        // The row only appears once a long press has begun and at least one item survives the
        // filter.
        val showMoreItems by rememberUpdatedState(isLongPress && availableKeyTips.isNotEmpty())
        val wPx = LocalContext.current.resources.displayMetrics.widthPixels
        // Key bounds moved into the popup layer's coordinate space by subtracting the layer's
        // top-left corner.
        val relativeTargetBounds = remember(popupState.targetBounds.value, popupBounds.value) {
            popupState.targetBounds.value.translate(-popupBounds.value.left, -popupBounds.value.top)
        }
        val moreItemSize = if (showMoreItems) availableKeyTips.size else 1
        // 每个Item宽42，两侧共留8
        val popupSize = scaleDp(42f * moreItemSize + 8f)
        val targetSize = scaleDp(48f)
        // Item the popup centres on, defaulting to the middle; with 3 items that is index 1.
        val priorityIndex = longPressConfig.tooltipOnSelect ?: (availableKeyTips.size / 2)
        // Fraction of the popup width where the centre of item priorityIndex sits: 4 dp padding
        // plus 42 dp per earlier item plus half an item. For 3 items and index 1 this is (42 + 25)
        // / 134 = 0.5, and for 2 items and index 1 it is 67 / 92 ≈ 0.73.
        val horizontalFactor = if (showMoreItems) {
            (42f * priorityIndex + (42f / 2 + 4)) / (42f * moreItemSize + 8f)
        } else {
            0.5f
        }
        // calculateOffset receives this anchor fraction with 5 dp margins to place the popup
        // against the key.
        val popupTargetOffset =
            calculateOffset(
                relativeTargetBounds,
                popupSize,
                targetSize,
                endMargin = scaleDp(5f),
                minMargin = scaleDp(5f),
                anchorFraction = horizontalFactor
            )

        val alpha = remember { Animatable(1f) }
        Box(modifier = Modifier.offset { popupTargetOffset }) {
            if (showMoreItems) {
                val popupPos = popupState.pointerPos
                // Pointer position rewritten relative to the popup origin: key top-left plus the
                // pointer's distance from the popup offset.
                val popupRelativePos =
                    remember(relativeTargetBounds, popupPos, popupTargetOffset, wPx) {
                        val oOffset = relativeTargetBounds.topLeft
                        Offset(
                            oOffset.x + (popupPos.x - popupTargetOffset.x),
                            oOffset.y + (popupPos.y - popupTargetOffset.y)
                        )
                    }
                // 按单个Item的宽度换算当前指向的Item
                val index = (popupRelativePos.x / scaleDp(42f).dpToPx()).toInt()
                    .coerceIn(0, if (availableKeyTips.isNotEmpty()) availableKeyTips.size - 1 else 0)
                // Written during composition so the pointer handler can read the current pick;
                // e.g. with 126 px per item, an x of 300 gives index 2, and any x past the row is
                // clamped to the last item.
                selectedIndex.value = index
                LogUtils.logInfo("relativePos: $popupRelativePos")
                YSegmentBox(
                    modifier = Modifier
                        .alpha(alpha.value)
                        .size(popupSize, scaleDp(56f))
                        .bpTestTag(4),
                    bgStyle = popupLongBg
                ) {
                    Row(
                        modifier = Modifier.alpha(alpha.value),
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Every item is drawn, with only the one at selectedIndex highlighted.
                        availableKeyTips.forEachIndexed { index, item ->
                            SegmentPopupItemView(
                                item = item,
                                selected = index == selectedIndex.value,
                                hoverTextBoxStyle = popupLongBg?.hoverTextBoxStyle,
                            )
                        }
                    }
                }
            } else if (popupLabel.isNotEmpty()) {
                // The showPopup setting gates only this single-label popup, not the long-press
                // row.
                if (TouchSettings.showPopup.get())
                    YBackground(
                        modifier = Modifier
                            .alpha(alpha.value)
                            .bpTestTag(4)
                            .size(scaleDp(42f), scaleDp(48f)),
                        bgStyle = popupBg,
                    ) {
                        HoveringText(
                            modifier = Modifier.align(Alignment.Center),
                            text = popupLabel,
                            selected = false,
                        )
                    }
            }
        }
    }
}
