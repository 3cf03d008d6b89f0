/*
 * Runs the backspace key: while the key is held it repeats delete presses, and after a long press
 * it shows a bubble above the key offering "上滑清空". popupRender draws nothing until useLongPress
 * reports that pressDelay has passed. It then places the bubble with calculateOffset, maps the
 * pointer into popup coordinates, and sets the shared hoverState whenever the pointer reaches the
 * bubble's upper band. onPointerMoveNeighbors reads that flag to either clear all input or forward
 * an ordinary long-press event.
 */
package com.yb.ims.ui.keyboard.popup.backspace

import android.annotation.SuppressLint

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import com.yb.ims.theme.style.common.YTextStyle
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.yb.ims.R
import com.yb.ims.components.YTextCanvas
import com.yb.ims.core.YIMS
import com.yb.ims.ime.core.RimeKeyNeighbor
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.ui.keyboard.boards.components.YBackground
import com.yb.ims.ui.keyboard.popup.LocalKeyTouchPopup
import com.yb.ims.ui.keyboard.popup.PopupState
import com.yb.ims.ui.keyboard.popup.PopupViewModel
import com.yb.ims.util.compose.modifiers.IKeyTouchPopupHandler
import com.yb.ims.util.compose.modifiers.KeyTouchContext
import com.yb.ims.utils.LogUtils
import com.yb.mobile.utils.dpToPx

import kotlinx.coroutines.delay

/**
 * A single shared object, so hoverState is one flag for every backspace touch: popupRender writes
 * it during composition, and onPointerMoveNeighbors reads it and resets it.
 */
object BackspaceKeyTouchHandler :
    IKeyTouchPopupHandler {
    // 上滑清空状态
    val hoverState = mutableStateOf(false)

    override fun onPointerDown(context: KeyTouchContext, change: PointerInputChange) {
    }

    override fun onPointerUp(context: KeyTouchContext, change: PointerInputChange) {
    }

    /**
     * Waits 500 ms in total, then calls onPress every 100 ms until the coroutine is cancelled;
     * held for one second, that gives presses at about 500, 600, … 1000 ms.
     */
    override suspend fun waitForRelease(context: KeyTouchContext) {
        delay(400)
        delay(100)
        while (true) {
            context.eventState.value.onPress(context.metaState)
            delay(100)
        }
    }

    /**
     * The same 500 ms is what useLongPress waits before the bubble appears.
     */
    override val pressDelay: Long
        get() = 500

    @SuppressLint("RememberReturnType")
    @Composable
    override fun popupRender(popupState: PopupState) {
        if (!useLongPress(popupState)) return
        val viewModel: PopupViewModel = LocalKeyTouchPopup.current
        // Shifts the key bounds into the popup area's own frame; key top-left (200, 300) with the
        // popup area at (0, 100) gives (200, 200).
        val startBounds = remember(popupState.targetBounds.value, viewModel.popupBounds.value) {
            popupState.targetBounds.value.translate(
                -viewModel.popupBounds.value.left,
                -viewModel.popupBounds.value.top
            )
        }
        val style = popupState.keyTouchContext.keyConfigState.value.style
        val metrics = LocalContext.current.resources.displayMetrics
        val screenWidth = metrics.widthPixels
        val popupWidth = scaleDp(94)  // 气泡宽度
        val popupHeight = scaleDp(48)
        val popupHeightPx = popupHeight.dpToPx()
        val popupOffset = calculateOffset(
            startBounds,
            popupWidth = popupWidth,
            verticalOffset = popupHeight,
            minMargin = scaleDp(5),
            endMargin = scaleDp(5),
        )
        val animatedScale = remember { Animatable(1f) }
        // Key centre plus pointer position minus bubble offset; centre (100, 200), pointer (50,
        // 10) and offset (60, 152) give (90, 58).
        val pos = remember(startBounds, popupState.pointerPos, popupOffset, screenWidth) {
            val center = startBounds.center
            // 拖动位置判断
            Offset(
                center.x + (popupState.pointerPos.x - popupOffset.x),
                center.y + (popupState.pointerPos.y - popupOffset.y)
            )
        }
        // True when pos.y is at or above the bubble height minus 5 dp; if those scale to 96 px and
        // 10 px, any y ≤ 86 px counts as hovering.
        hoverState.value =
            pos.y <= popupHeightPx - scaleDp(5)
                .dpToPx() // 上通过区域高度

        Box(
            Modifier
                .offset { popupOffset }) {

            YBackground(
                modifier = Modifier
                    .alpha(animatedScale.value)
                    .padding(bottom = scaleDp(5))
                    .size(popupWidth, popupHeight), bgStyle = style?.popupBg,
            ) {
                // The inner 5 dp inset gets the danger colour only while hovering, so the
                // highlight sits inside the bubble background.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(scaleDp(5))
                        .background(
                            YTheme.getColor(if (hoverState.value) "danger" else "transparent"),
                            RoundedCornerShape(6.dp)
                        )
                    ,
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon tint and the text style below switch together on the same flag,
                    // keeping the icon and the label the same colour.
                    val textColor = if (hoverState.value) {
                        YTheme.getColor("textOnPrimary")
                    } else {
                        YTheme.getColor("text")
                    }
                    Icon(
                        painter = painterResource(R.drawable.ic_delete_32),
                        contentDescription = "删除",
                        tint = textColor,
                        modifier = Modifier
                            .padding(end = scaleDp(2))
                            .size(16.dp)
                    )
                    YTextCanvas("上滑清空",
                        if(hoverState.value) highlightedStyle else plainStyle
                    );
                }
            }
        }
    }

    /**
     * Every move re-checks hoverState, so clearing happens on the first move after the pointer has
     * entered the upper band.
     */
    override fun onPointerMoveNeighbors(context: KeyTouchContext, change: PointerInputChange, keyNeighborInfo: Array<RimeKeyNeighbor>) = with(context) {
        if(hoverState.value){
            LogUtils.e("上滑清空触发");
            // A null composition makes preedit null, which counts as empty, so the editor-text
            // branch runs.
            val composition = YIMS.getInstance().viewModel.state.value.imeContext.composition
            // 检查是否存在输入法组合
            if (!composition?.preedit.isNullOrEmpty()) {
                // 清除输入法内部组合状态
                YIMS.getInstance().clearComposition()
            } else {
                // 删除编辑器中的历史内容
                val inputConnection = YIMS.getInstance().editorInstance.getInputConnection()
                // Deletes everything before the cursor and nothing after it; a null connection
                // leaves the text untouched.
                inputConnection?.deleteSurroundingText(Int.MAX_VALUE, 0)
            }
            // Cleared so later moves do not clear again until the next recomposition sets the flag
            // from the pointer position.
            hoverState.value = false;
        } else {
            // Outside the band, moves are forwarded as a "LongPress" press together with the
            // neighbouring keys.
            eventState.value.onPress(metaState, "LongPress", keyNeighborInfo)
        }
    }

    override val isEnabled: Boolean
        get() = false

    override fun reset() {
    }
}

/**
 * The two styles differ only in their colour key, which matches the hover background.
 */
private val plainStyle = YTextStyle(fontSize = 14f, color = "text", fontWeight = 700, visible = true)

private val highlightedStyle = YTextStyle(fontSize = 14f, color = "textOnPrimary", fontWeight = 700, visible = true)

/**
 * Returns the bubble's top-left corner: horizontally centred on the target by anchorFraction and
 * kept on screen, vertically placed a full height plus endMargin above the target centre.
 */
@Composable
fun calculateOffset(
    targetBoundsInView: Rect,
    popupWidth: Dp,
    verticalOffset: Dp,
    minMargin: Dp = scaleDp(0),
    endMargin: Dp = scaleDp(0),
    anchorFraction: Float = 0.5f,
): IntOffset {
    val context = LocalContext.current
    val screenWidthPx = context.resources.displayMetrics.widthPixels
    val verticalOffsetPx = verticalOffset.dpToPx().toInt()
    val minMarginPx = minMargin.dpToPx().toInt()
    val endMarginPx = endMargin.dpToPx().toInt()
    val popupWidthPx = popupWidth.dpToPx()
    val targetBottomCenter = targetBoundsInView.center
    val unclampedX = (targetBottomCenter.x - (popupWidthPx * anchorFraction)).toInt()
    // minMargin is applied on both sides. Screen 1080 px with a 188 px bubble and a 10 px margin
    // gives a range of 10..882; a key centre at 40 gives −54, which is clamped to 10.
    val maxX = screenWidthPx - popupWidthPx.toInt() - minMarginPx
    val minX = minMarginPx
    // coerceIn throws if the bubble plus its margins is wider than the screen, because minX then
    // exceeds maxX.
    val clampedX = unclampedX.coerceIn(minX, maxX)
    // The vertical position is not clamped and can go negative for keys near the top.
    val clampedY = targetBottomCenter.y.toInt() - verticalOffsetPx - endMarginPx
    return IntOffset(clampedX, clampedY)
}

@SuppressLint("RememberReturnType")
@Composable
fun useLongPress(popupState: PopupState): Boolean {
    var isLongPressed by remember { mutableStateOf(false) }
    // A new pointer starts a fresh long-press detection
    remember(popupState.pointerId) {
        isLongPressed = false
    }
    // A change of pointer or delay cancels the pending wait and starts a new one, so only an
    // uninterrupted delay sets the flag.
    LaunchedEffect(popupState.pointerId, popupState.handler.pressDelay) {
        delay(popupState.handler.pressDelay)
        isLongPressed = true
    }

    return isLongPressed
}
