/*
 * Shows a key-preview popup above a pressed button and works out which of its items the finger
 * rests on after a long press. popupOn handles each press. On down it writes a MyPopupState into
 * the shared slot from LocalMyPopup. After a long press it marks that state long-pressed and
 * updates its pointer position during the drag, then clears it on release. YKeyboardPopup reads
 * the state and draws a row of HoveringText items above the button, highlighting the item under
 * the finger. All positions are in root pixels, so the popup and the release handler compute the
 * same item index.
 */
@file:JvmName("PopupTestKt")

package com.yb.ims.components

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitDragOrCancellation
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import com.yb.ims.utils.LogUtils
import com.yb.mobile.utils.dpToPx
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the single popup slot that every popupOn under one provider writes to. Reading it with no
 * provider throws an Error from the default factory, so callers must sit inside a
 * CompositionLocalProvider, as TooltipExample does.
 */
val LocalMyPopup =
    compositionLocalOf<MutableState<MyPopupState?>> { throw Error("No MyPopupState provided") }

/**
 * Reads targetBounds, content and pointerPos from the given state, all in root pixels. popupOn
 * publishes a new copy for each move, so the popup recomposes with the new values.
 */
@Composable
fun YKeyboardPopup(MyPopupState: MyPopupState) {
    MyPopupState.apply {
        val v_size = content.size
        val v_item_width = 40.dp
        val v_item_height = 60.dp
        // Left edge centers the row on the button: button center minus half of item width times
        // count. With a 100 px item, 3 content and center x 500, the popup starts at 500 - 150 =
        // 350.
        val v_offset_x = targetBounds.center.x - v_item_width.dpToPx() * v_size / 2
        // The top edge sits one item height above the button center, so the bottom of the popup
        // lines up with that center.
        val v_offset_y_no_gap = targetBounds.center.y - v_item_height.dpToPx()
        val context = LocalContext.current
        val v_size_w = context.resources.displayMetrics.widthPixels
        //记录手指位置，换算成相对弹窗左上角的位置
        val relativePos = remember(pointerPos, v_offset_x, v_offset_y_no_gap, v_size_w) {
            Offset(pointerPos.x - v_offset_x, pointerPos.y - v_offset_y_no_gap)
        }
        // 透明度动画
        val opacity = remember { Animatable(1f) }

        Popup(
            alignment = Alignment.TopStart,
            offset = IntOffset(v_offset_x.toInt(), v_offset_y_no_gap.toInt()),
            properties = PopupProperties(
                focusable = false, // 不拦截外部点击
            )
        ) {
            //根据手指位置,计算是否需要选中项（强制整数）
            val selectedIndex = (relativePos.x / v_item_width.dpToPx()).toInt().coerceIn(
                0,
                if (content.isNotEmpty()) content.size - 1 else 0
            )
            // 展开的键盘
            if (isLongPressed) {
                Row(
                    modifier = Modifier
                        .alpha(opacity.value)
                        .background(Color.Cyan, shape = RectangleShape),
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The highlighted item is the integer part of relative x over item width: x
                    // 250 with 100 px content gives index 2. A finger left of the popup clamps to 0
                    // and one past its right end to the last item. Empty content collapse the range
                    // to 0.
                    content.forEachIndexed { index, char ->
                        HoveringText(
                            text = char,
                            selected = selectedIndex == index
                        )
                    }
                }
            } else {
                // Before the long press, a box as wide as the expanded row holds one centered
                // label, so the popup's left edge and width don't change when it expands. Empty
                // content gives a box of zero width.
                Box(
                    modifier = Modifier
                        .alpha(opacity.value)
                        .size(content.size * v_item_width, v_item_height)
                ) {
                    HoveringText(
                        modifier = Modifier.align(Alignment.Center),
                        text = "C",
                        selected = false
                    )
                }
            }
        }
    }
}

@Composable
fun Modifier.Companion.popupOn(
    isPressed: MutableState<Boolean>,
    content: List<String>?,
    onLongPress: suspend () -> Unit = {}
): Modifier {
    // These three callbacks are empty locals, so press and release handling here consists only of
    // the state updates below.
    val onPress: (PointerInputChange) -> Unit = {}
    val onRelease: (PointerInputChange) -> Unit = {}
    val onLongRelease: (PointerInputChange, Int) -> Unit = { p, _ -> }
    // Placeholder bounds used until the first onGloballyPositioned callback reports the real root
    // bounds.
    var buttonBounds by remember { mutableStateOf(Rect(0f, 200f, 100f, 400f)) }
    val myPopupState = LocalMyPopup.current
    // -1 means no item is chosen. It is reset on every press and set to a real index only when a
    // long press is released.
    val selectedIndexState = remember { mutableStateOf(-1) }
    var longPressJob: Job? = null
    val coroutineScope = rememberCoroutineScope()
    // Bounds are stored in root coordinates. Adding their topLeft to a pointer position local to
    // this element gives the root position that the popup math expects.
    val ret = onGloballyPositioned { coordinates ->
        buttonBounds = coordinates.boundsInRoot()
    }
        .pointerInput(Unit) {
            // Each pass through this block handles one press, from down to release.
            awaitEachGesture {
                val startTime = System.currentTimeMillis()
                val down = awaitFirstDown()//等待按下
                // Stops any onLongPress job still running from an earlier gesture before a new one
                // can start.
                longPressJob?.cancel()
                LogUtils.e("${System.currentTimeMillis() - startTime}ms")
                selectedIndexState.value = -1
                // Null content means no popup. The null is still published, which hides a popup
                // that another button may be showing.
                var currentState = if (content != null) {
                    MyPopupState(
                        down.id,
                        content,
                        buttonBounds,
                        false,
                        down.position + buttonBounds.topLeft,
                        selectedIndexState
                    )
                } else null
                myPopupState.value = currentState//显示弹窗
                LogUtils.e("pointerPos: ${down.position + buttonBounds.topLeft}")
                // Consuming the down stops parent handlers from also treating it as their own
                // press.
                down.consume()
                isPressed.value = true
                onPress(down)
                var isLongPress = false
                var lastChange = down
                // Returns the change once the press is held past the long-press timeout. It
                // returns null if the finger lifts or the gesture is cancelled first, and the code
                // then takes the plain release branch.
                val longPress = awaitLongPressOrCancellation(down.id)
                if (longPress != null) {
                    // The job runs in the composition's scope, so it keeps going while the gesture
                    // waits for drag events. It is cancelled on release or at the next press.
                    longPressJob = coroutineScope.launch { onLongPress() }
                    currentState = currentState?.copy(
                        isLongPressed = true,
                        pointerPos = longPress.position + buttonBounds.topLeft
                    )
                    // 只在弹窗仍属于本次按下的指针时更新
                    if (myPopupState.value?.pointerId == down.id) {
                        myPopupState.value = currentState
                    }
                    isLongPress = true
                    // Follows the finger until it stops: a null on cancellation or a change with
                    // pressed false on lift ends the loop. lastChange keeps the last pressed
                    // position, which the release step reads.
                    do {
                        val drag = awaitDragOrCancellation(down.id)
                        if (drag != null && drag.pressed) {
                            currentState = currentState?.copy(
                                pointerPos = drag.position + buttonBounds.topLeft
                            )
                            if (myPopupState.value?.pointerId == down.id) {
                                myPopupState.value = currentState//刷新位置
                            }
                            lastChange = drag
                        }
                    } while (drag != null && drag.pressed)
                }
                if (isLongPress) {
                    if (content != null) {
                        val itemWidth = 40.dp.dpToPx()
                        // Same left edge that YKeyboardPopup computes, so the chosen index matches
                        // the highlighted item. Example: item width 100 px, 3 items and center x
                        // 500 give popupX 350. A finger at local x 180 on a button whose left edge
                        // is 400 is at root x 580, and (580 - 350) / 100 = 2.3 truncates to index
                        // 2. Results outside the row clamp to 0 or the last index.
                        val popupX = buttonBounds.center.x - itemWidth * content.size / 2
                        selectedIndexState.value =
                            ((lastChange.position.x + buttonBounds.left - popupX) / itemWidth).toInt().coerceIn(
                                0,
                                if (content.isNotEmpty()) content.size - 1 else 0
                            )
                    }
                    onLongRelease(lastChange, selectedIndexState.value)
                } else {
                    onRelease(lastChange)
                }
                longPressJob?.cancel()
                LogUtils.e("Cancel")
                // Clears the popup only if no later press on another button has taken over the
                // slot.
                if (myPopupState.value?.pointerId == down.id) {
                    myPopupState.value = null
                }
                isPressed.value = false
            }
        }
    return ret
}

@Composable
fun HoveringText(text: String, selected: Boolean, modifier: Modifier = Modifier) {
    // The fixed 40 by 60 dp matches the item width and height used in the offset and index math,
    // so changing this size means changing those values too.
    Box(
        modifier = modifier
            .size(40.dp, 60.dp)
            .background(if (selected) Color.Red else Color.Cyan, RectangleShape)
    ) {
        Text(text, modifier = Modifier.align(Alignment.Center), color = Color.White, fontSize = 19.sp)
    }
}

@Composable
fun TooltipExample() {
    // A single slot shared by both buttons; whichever press wrote to it last owns the popup.
    val popupStates = remember { mutableStateOf<MyPopupState?>(null) }
    CompositionLocalProvider(
        LocalMyPopup provides popupStates,
    ) {
        // One pressed flag is shared by both buttons and starts as true.
        val isPressed = remember { mutableStateOf(true) }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Modifier.popupOn(
                isPressed,
                listOf("A", "B", "C")
            ) {
                // Logs every 500 ms while the long press is held. The loop ends only when popupOn
                // cancels its job on release or at the next press.
                while (true) {
                    delay(500L)
                    LogUtils.e("while")
                }
            }.background(
                Color.LightGray,
                RectangleShape
            ).size(200.dp, 80.dp).let {
            Box(modifier = it) {
                Text("长按显示提示", modifier = Modifier.align(Alignment.Center))
            }}
            Modifier.popupOn(
                isPressed,
                listOf("A", "B", "C")
            ) {
                while (true) {
                    delay(500L)
                    LogUtils.e("while")
                }
            }.background(
                Color.LightGray,
                RectangleShape
            ).size(200.dp, 80.dp).let {
            Box(modifier = it) {
                Text("长按显示提示", modifier = Modifier.align(Alignment.Center))
            }}
        }
        // The popup is in the composition only while a press has a non-null state published.
        if (popupStates.value != null) {
            YKeyboardPopup(popupStates.value!!)
        }
    }
}
