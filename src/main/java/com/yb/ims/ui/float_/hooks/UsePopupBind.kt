/*
 * Attaches an anchored popup to the modified element. anchorPopup records the element's window
 * bounds with onGloballyPositioned. While the show state is true and bounds are known, it places
 * the popup on one side of the anchor, keeps it inside the screen and shows it through
 * ComposePopup. clickPopup adds tap handling on top: a tap toggles the shared show state and saves
 * the anchor's bounds at opening, and any later change in those bounds closes the popup.
 */
package com.yb.ims.ui.float_.hooks

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.toSize

import com.yb.ims.core.YIMS
import com.yb.ims.ui.float_.ComposePopup

/**
 * 锚点弹窗
 *
 * @param show 弹窗显示状态
 * @param params 锚点弹窗参数
 * @param content 锚点弹窗组件
 */
fun Modifier.anchorPopup(
    show: MutableState<Boolean>,
    params: PopupAnchorParams,
    content: @Composable (PopupAnchorContext) -> Unit,
): Modifier = composed {
    val density = LocalDensity.current
    val mView = LocalView.current

    // Starts as null, so nothing shows until the first layout pass reports bounds, even if show is
    // already true.
    var anchorRect by remember {
        mutableStateOf<Rect?>(null)
    }

    // Writing anchorRect here triggers recomposition, so the popup offset is worked out again
    // whenever the anchor moves or resizes.
    val modifier = onGloballyPositioned { coordinates ->
        anchorRect = Rect(
            coordinates.positionInWindow(),
            coordinates.size.toSize()
        )
    }

    if (show.value && anchorRect != null) {
        val anchor = anchorRect!!
        // 组件宽高
        val componentWidth = params.size.width.let {
            with(density) { it.toPx() }
        }
        val componentHeight = params.size.height.let {
            with(density) { it.toPx() }
        }
        // 边距
        val padding = params.padding.let {
            with(density) { it.toPx() }
        }
        // 边缘保留
        val minEdgePadding = params.minEdgePadding.let {
            with(density) { it.toPx() }
        }

        // 计算目标偏移位置
        val targetOffset = when (params.position) {
            // 上方
            PopupPosition.Top -> {
                // Centres the popup along the anchor. For example, anchor left 100, width 200 and
                // component width 120 give x = 100 + (200 - 120) / 2 = 140, and y sits
                // componentHeight plus padding above the anchor's top.
                IntOffset(
                    (anchor.left + (anchor.width - componentWidth) / 2).toInt(),
                    (anchor.top - componentHeight - padding).toInt()
                )
            }
            // 下方
            PopupPosition.Bottom -> {
                IntOffset(
                    (anchor.left + (anchor.width - componentWidth) / 2).toInt(),
                    (anchor.bottom + padding).toInt()
                )
            }
            // 左侧
            PopupPosition.Start -> {
                IntOffset(
                    (anchor.left - componentWidth - padding).toInt(),
                    (anchor.top + (anchor.height - componentHeight) / 2).toInt()
                )
            }
            // 右侧
            PopupPosition.End -> {
                IntOffset(
                    (anchor.right + padding).toInt(),
                    (anchor.top + (anchor.height - componentHeight) / 2).toInt()
                )
            }
        }


        // 边缘回弹
        val screenWidth = mView.resources.displayMetrics.widthPixels.toFloat()
        val screenHeight = mView.resources.displayMetrics.heightPixels.toFloat()
        // Only the axis along the anchor's side is clamped: Top and Bottom clamp x, while Start
        // and End clamp y. For example, screen width 1080, component width 300 and edge padding 16
        // keep x within 16 to 764, so a target x of -40 becomes 16. coerceIn throws if the
        // component plus both edge paddings is larger than the screen, because the maximum then
        // falls below the minimum.
        val constrainedOffset = when (params.position) {
            // X坐标调整
            PopupPosition.Top, PopupPosition.Bottom -> {
                IntOffset(
                    x = targetOffset.x.toFloat().coerceIn(
                        minimumValue = minEdgePadding,
                        maximumValue = screenWidth - componentWidth - minEdgePadding
                    ).toInt(),
                    y = targetOffset.y
                )
            }
            // Y坐标调整
            else -> {
                IntOffset(
                    x = targetOffset.x,
                    y = targetOffset.y.toFloat().coerceIn(
                        minimumValue = minEdgePadding,
                        maximumValue = screenHeight - componentHeight - minEdgePadding
                    ).toInt()
                )
            }
        }

        // 计算最终偏移差
        val edgeOffset = IntOffset(
            x = constrainedOffset.x - targetOffset.x,
            y = constrainedOffset.y - targetOffset.y
        )

        // Android状态栏计算

        val statusBarHeightResId = mView.context.resources.getIdentifier("status_bar_height", "dimen", "android")

        // getIdentifier returns 0 when the resource is not found, so the status bar height falls
        // back to 0.
        val statusBarHeight = if (statusBarHeightResId > 0) {
            mView.context.resources.getDimensionPixelSize(statusBarHeightResId)
        } else 0

        // 计算精准坐标
        val finalOffset = IntArray(2).let { intArray ->
            mView.getLocationOnScreen(intArray)
            // Moves from the anchor's window coordinates to screen coordinates using the host
            // view's screen location, minus the status bar height. For example, a view at screen
            // (0, 80) with an 80px status bar and a constrained offset of (140, 500) gives (140,
            // 500).
            IntOffset(
                x = intArray[0] + constrainedOffset.x,
                y = intArray[1] - statusBarHeight + constrainedOffset.y
            )
        }

        // onDismiss clears the show state so the next composition drops this branch, then runs the
        // caller's own dismiss callback.
        ComposePopup(
            anchor = mView,
            lifecycleOwner = YIMS.getInstance(),
            position = finalOffset,
            onDismiss = {
                show.value = false
                params.onDismiss.invoke()
            },
            content = { popup, _ ->
                Box(
                    modifier = Modifier.size(params.size)
                ) {
                    // 提供锚点弹窗上下文
                    content.invoke(
                        PopupAnchorContext(
                            params = params,
                            anchorBounds = anchor,
                            popupOffset = constrainedOffset,
                            edgeOffset = edgeOffset,
                            dismiss = {
                                popup.dismiss()
                            }
                        )
                    )
                }
            }
        )
    }

    // Only the positioning modifier is returned; the popup itself is emitted as a side effect of
    // composing this modifier.
    modifier
}

/**
 * 点击触发锚点弹窗
 */
fun Modifier.clickPopup(
    anchorParams: PopupAnchorParams,
    component: @Composable (PopupAnchorContext) -> Unit,
    enabled: Boolean,
): Modifier = composed {
    // 弹窗显示状态
    val showState = remember { mutableStateOf(false) }

    // 上一次的矩形框
    var lastRect by remember { mutableStateOf<Rect?>(null) }

    // 初始的矩形框
    var initialRect by remember { mutableStateOf<Rect?>(null) }

    // lastRect always holds the latest bounds, while initialRect is the snapshot taken when the
    // popup opens and is compared against on every layout pass.
    var track = onGloballyPositioned { coordinates ->
        val rect = Rect(coordinates.positionInWindow(), coordinates.size.toSize())

        // 更新最后一次出现的矩形框
        lastRect = rect

        // 如果当前矩形框与初始化矩形框不同视为移动
        // 如果矩形框移动得话这直接关闭弹窗
        initialRect?.also {
            // Rect equality compares all four edges, so even a one-pixel shift or a resize closes
            // the popup.
            if (rect != it) {
                showState.value = false
            }
        }
    }

    // enabled is the pointerInput key, so changing it restarts the gesture handling; when it is
    // false, the block returns and no taps are detected.
    track = track.pointerInput(enabled) {
        if (enabled.not()) return@pointerInput
        detectTapGestures { _ ->

            if (showState.value) {
                showState.value = false
            } else {
                // 记录初始化的矩形框
                // 用于对比元素是否移动，移动的话立即关闭弹窗
                initialRect = lastRect

                // The snapshot is taken before show is set, so the move check compares against the
                // bounds the popup was opened from.
                showState.value = true
            }
        }
    }

    // The tap and tracking chain becomes the receiver, so anchorPopup's own positioning callback
    // is added after it and both receive the anchor's bounds.
    track.anchorPopup(
        show = showState,
        params = anchorParams,
        content = component
    )
}
