/*
 * Draws a popup menu of actions as a speech bubble beside an anchor rectangle given in pixels,
 * with a small triangular arrow pointing at the anchor. BubbleDialogView sizes the bubble from the
 * number of actions and places it above the anchor when there is room, otherwise below. It paints
 * the outline on a Canvas behind a column of clickable rows. BubbleDialogForState wraps it around
 * a nullable state, so setting the state shows the menu and the dismiss callback clears it.
 */
package com.yb.ims.ui.imspage.myemoticons

import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.mobile.components.ArrowDirection
import com.yb.mobile.utils.dpToPx
import androidx.compose.material.Text

/**
 * Props coordinates are read as pixels, since they are compared with and offset by dpToPx values.
 * The dismiss callback runs after any row click, and also when the same uuid comes back with new
 * coordinates.
 */
@Composable
fun BubbleDialogView(
    props: BubbleDialogProps,
    backgroundColor: Color = YTheme.getColor("surface"),
    borderColor: Color = YTheme.getColor("border"),
    borderWidth: Float = 1f,
    dismiss: () -> Unit = {}
) {
    val pad = DpSize(scaleDp(12f), scaleDp(6f))
    val width = scaleDp(90)
    val widthPx = width.dpToPx()
    // Height is one arrow strip of pad.width plus 40 scaled dp per action. For example, two
    // actions give 12 + 80 = 92 before scaling. The padding below takes the strip back out, so the
    // rows get exactly their share.
    val heightDp = pad.width + (scaleDp(40f)).times(props.actions.size)
    val heightPx = heightDp.dpToPx()
    val anchor = props.coordinates
    // Point the arrow down when the bubble fits above the anchor
    val arrow = if (anchor.top > heightPx) ArrowDirection.BOTTOM else ArrowDirection.TOP
    val bubble = remember {
        mutableStateOf<BubbleDialogProps?>(null)
    }
    // x centres the bubble on the anchor. y starts just under the anchor for a TOP arrow, or ends
    // at the anchor's top edge for a BOTTOM arrow. For example, with heightPx 92 and an anchor top
    // of 100, the arrow is BOTTOM and y = 100 - 92 = 8.
    val position = IntOffset(
        x = (anchor.center.x - widthPx / 2).toInt(),
        y = when (arrow) {
            ArrowDirection.TOP -> anchor.bottom
            ArrowDirection.BOTTOM -> anchor.top - heightPx
            else -> anchor.bottom
        }.toInt()
    )
    // Remembers the last props across recompositions. A first show or a new uuid just stores them.
    // The same uuid arriving with different coordinates is treated as the anchor having moved.
    if (bubble.value != null) {
        val lastUuid = bubble.value?.uuid
        val isChange = lastUuid != props.uuid
        if(!isChange) {
            if(bubble.value?.coordinates != props.coordinates) { // 关闭
                dismiss()
            } else {
                bubble.value = props
            }
        } else {
            bubble.value = props
        }
    } else {
        bubble.value = props
    }

    val modifier = Modifier
        .offset { position }
        .width(width)
        .height(heightDp)

    // Padding on the arrow side leaves a pad.width strip, so the Canvas and the rows fill only the
    // body. The triangle is drawn into that strip, outside the Canvas bounds.
    Box(
        modifier = modifier
            .background(Color.Transparent, RectangleShape)
            .padding(
                PaddingValues(
                    top = if (arrow == ArrowDirection.TOP) pad.width else 0.dp,
                    bottom = if (arrow == ArrowDirection.BOTTOM) pad.width else 0.dp,
                )
            )
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val path = Path()
            var size = size
            // This is the Canvas size in pixels, not the outer dp width declared above.
            val width = size.width
            val height = size.height
            // These are converted to pixels in the draw scope. Width is the arrow's base, and
            // height is how far its tip reaches past the body edge.
            var arrowSize = pad.toSize()
            path.addRoundRect(
                RoundRect(
                    0f,
                    0f,
                    width,
                    height,
                    CornerRadius(16f),
                    CornerRadius(16f),
                    CornerRadius(16f),
                    CornerRadius(16f)
                )
            )

            // Each triangle is appended to the same path as the rounded body, so one stroke and
            // one fill draw the outline as a single shape. The TOP tip sits above y = 0, and the
            // BOTTOM tip below the body height.
            when (arrow) {
                ArrowDirection.TOP -> {
                    Path().apply {
                        val cx = size.width / 2
                        moveTo(cx, -arrowSize.height)
                        lineTo(cx - arrowSize.width / 2, 0f)
                        lineTo(cx + arrowSize.width / 2, 0f)
                        close()
                    }.also {
                        path.addPath(it, Offset.Zero)
                    }
                }

                ArrowDirection.BOTTOM -> {
                    Path().apply {
                        val cx = size.width / 2
                        moveTo(cx, size.height + arrowSize.height)
                        lineTo(cx - arrowSize.width / 2, size.height)
                        lineTo(cx + arrowSize.width / 2, size.height)
                        close()
                    }.also {
                        path.addPath(it, Offset.Zero)
                    }
                }
                else -> {}
            }
            // The fill is drawn after the stroke, so it covers the inner half of the border line.
            // Only the outer half of the border stays visible.
            drawPath(path, color = borderColor.copy(alpha = 0.8f), style = Stroke(borderWidth))
            drawPath(path, color = backgroundColor)
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // There is one 40 scaled dp row per action, matching the height reserved above.
            // Clicking a row runs its action before the dismiss callback.
            props.actions.forEachIndexed { index, item ->
                Box(modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(scaleDp(40))
                    .clickable {
                        item.onClick()
                        dismiss()
                    }
                ) {
                    // A thin divider sits at the top of every row but the first, inset 10dp on
                    // each side.
                    if (index > 0)Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 10.dp)
                            .align(Alignment.TopCenter)
                            .height(0.5.dp)
                            .background(Color.Gray)
                    )
                    Text(item.name, modifier = Modifier.align(Alignment.Center), color = YTheme.getColor("text"), fontSize = 16.sp)
                }
            }
        }
    }
}

/**
 * Shows the bubble only while the state holds props. Dismiss sets the state to null, which removes
 * the bubble on the next recomposition.
 */
@Composable
fun BubbleDialogForState(state: MutableState<BubbleDialogProps?>,) {
    if (state.value != null) {
        val backgroundColor = YTheme.getColor("surface")
        val borderColor = YTheme.getColor("border")
        BubbleDialogView(state.value!!,backgroundColor,borderColor, dismiss = {
            state.value = null
        })
    }
}

/**
 * Places a 90 by 90 dp anchor at (10, 100) dp and converts it to the pixel Rect that
 * BubbleDialogView expects. It then shows a two-action bubble for that anchor and paints the
 * anchor box itself after it. The default dismiss does nothing here, so clicking a row leaves the
 * bubble shown.
 */
@Composable
private fun BubbleDialogPreview() {
    val size = DpSize(90.dp, 90.dp)
    val x = 10.dp
    val y = 100.dp
    val popupPosition = DpRect(DpOffset(x, y), size)
    Box(
        modifier = Modifier
            .background(Color.White,RectangleShape)
            .then(Modifier.fillMaxSize())
    ) {
        // Each edge goes through dpToPx because BubbleDialogView compares the coordinates with
        // pixel heights.
        val positionLeftPx = popupPosition.left.dpToPx()
        val positionTopPx = popupPosition.top.dpToPx()
        val positionRightPx = popupPosition.right.dpToPx()
        val positionBottomPx = popupPosition.bottom.dpToPx()
        val positionRect = Rect(
            positionLeftPx,
            positionTopPx,
            positionRightPx,
            positionBottomPx
        )
        BubbleDialogView(
            BubbleDialogProps(
                uuid = "",
                coordinates = positionRect,
                actions = listOf(
                    BubbleDialogAction("1"),
                    BubbleDialogAction("2")
                )
            )
        )
        Box(
            modifier = Modifier
                .offset(popupPosition.left, popupPosition.top)
                .size(
                    (popupPosition.right - popupPosition.left),
                    (popupPosition.bottom - popupPosition.top)
                )
                .background(YTheme.getColor("textOnPrimary"),RectangleShape)
        ) {}
    }
}
