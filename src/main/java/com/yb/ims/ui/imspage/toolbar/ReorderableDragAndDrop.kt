/*
 * Adds long-press drag-to-reorder to the items of a lazy list, with one DragDropState shared by
 * the item modifiers and the list builder. draggableItems tags each row with a DraggableItem
 * content type that holds the row's list position. It also moves the row being dragged by the
 * accumulated drag offset. dragItem detects the gesture and grows that offset, and when the
 * dragged row's midpoint crosses another tagged row it reports the swap through onMove and rebases
 * the offset. Near the viewport edges it sends scroll deltas into a channel instead, and
 * rememberDragDropState runs the coroutine that applies them to the list.
 */
package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.zIndex
import com.yb.ims.utils.LogUtils

/**
 * This modifier goes on each reorderable row, with that row's index, which becomes the dragged
 * index when a long press starts on the row.
 */
@Composable
fun Modifier.dragItem(
    dragDropState: DragDropState,
    index: Int,
): Modifier {
    val boxCoordinates = remember { mutableStateOf(Rect(0f, 0f, 0f, 0f)) }
    return this
        .onGloballyPositioned {
            boxCoordinates.value = it.boundsInRoot()
        }
        .pointerInput(dragDropState) {
            // A drag starts only after a long press, so a plain swipe on the row is not taken as a
            // drag.
            detectDragGesturesAfterLongPress(
                onDragStart = { offset ->
                    dragDropState.draggedItemState.value = index
                    LogUtils.logInfo("onDragStart: $index")
                    dragDropState.draggedItemInfo =
                        dragDropState.listState.layoutInfo.visibleItemsInfo.find { it.index == dragDropState.draggedItemState.value }
                            ?: dragDropState.draggedItemInfo
                },
                onDragEnd = {
                    dragDropState.draggedItemInfo = null
                    dragDropState.draggedItemState.value = null
                    dragDropState.dragOffset.floatValue =  0f
                },
                onDragCancel = {
                    dragDropState.draggedItemInfo = null
                    dragDropState.draggedItemState.value = null
                    dragDropState.dragOffset.floatValue =  0f
                },
                onDrag = { change, dragAmount ->
                    change.consume()
                    dragDropState.dragOffset.floatValue += if (dragDropState.axis == Axis.Horizontal) {
                        // The offset is kept in layout direction, so with reverseLayout the screen
                        // delta is negated here and draggableItems negates it back when drawing.
                        if (dragDropState.reverseLayout) -dragAmount.x else dragAmount.x
                    } else {
                        if (dragDropState.reverseLayout) -dragAmount.y else dragAmount.y
                    }
                    val draggingItemIndex = dragDropState.draggedItemState.value ?: return@detectDragGesturesAfterLongPress
                    val draggingItem =
                        dragDropState.draggedItemInfo ?: return@detectDragGesturesAfterLongPress
                    val startOffset = draggingItem.offset + dragDropState.dragOffset.floatValue
                    val endOffset =
                        draggingItem.offset + draggingItem.size + dragDropState.dragOffset.floatValue
                    val middleOffset = startOffset + draggingItem.size / 2

                    val targetItem =
                        dragDropState.listState.layoutInfo.visibleItemsInfo.find { item ->
                            middleOffset.toInt() in item.offset..(item.offset + item.size) &&
                                    draggingItem.index != item.index && item.contentType is DraggableItem
                        }
                    if (targetItem != null) {
                        val message = "OnDragMove: $middleOffset ${dragDropState.listState.layoutInfo.visibleItemsInfo.joinToString(" ") {
                            "(${it.offset}, ${it.offset+it.size}) "
                        }}\n" +
                                "${(targetItem.contentType as DraggableItem).index} -> (${targetItem.offset}, ${targetItem.offset+targetItem.size})"
                        LogUtils.logInfo(message)
                        // The target's DraggableItem index is its list position, the value passed
                        // to onMove, and the dragged index then follows the row to its new slot.
                        val newLocalIndex = (targetItem.contentType as DraggableItem).index
                        dragDropState.onMove(draggingItemIndex, newLocalIndex)
                        dragDropState.draggedItemState.value = newLocalIndex
                        // After the swap, the dragged row's layout slot is the target's, so the
                        // offset is rebased to keep the row under the finger. For example, a
                        // dragged row at offset 100 with dragOffset 40 has start 140 and middle
                        // 165 and hits a row spanning 150..200. The distance is -50, dragOffset
                        // becomes -10, and 150 - 10 gives the same start, 140.
                        val distance = draggingItem.offset - targetItem.offset
                        dragDropState.dragOffset.floatValue += distance
                        dragDropState.draggedItemInfo = targetItem
                    } else {
                        // This is how far the dragged row sticks out past the viewport: negative
                        // past the start, positive past the end, zero otherwise. For example,
                        // start 20 against a viewport start of 30 gives -10.
                        val overscroll = when {
                            startOffset - dragDropState.listState.layoutInfo.viewportStartOffset < 0 ->
                                (startOffset - dragDropState.listState.layoutInfo.viewportStartOffset).coerceAtMost(
                                    0f
                                )

                            endOffset - dragDropState.listState.layoutInfo.viewportEndOffset > 0 ->
                                (endOffset - dragDropState.listState.layoutInfo.viewportEndOffset).coerceAtLeast(
                                    0f
                                )

                            else -> 0f
                        }
                        if (overscroll != 0f) {
                            // No auto-scroll happens while the dragged index is the first or last
                            // slot.
                            if (draggingItemIndex == 0) return@detectDragGesturesAfterLongPress
                            if (draggingItemIndex == dragDropState.slotCount -1) return@detectDragGesturesAfterLongPress
                            // trySend does not suspend, so the gesture callback never waits for
                            // the scroll, and the loop in rememberDragDropState applies the delta.
                            dragDropState.dragEvents.trySend(overscroll)
                        }
                    }
                }
            )
        }
}

/**
 * The state is built once per LazyListState with a horizontal axis and reverse layout, so onMove
 * and slotCount from later recompositions do not reach it.
 */
@Composable
fun rememberDragDropState(
    lazyListState: LazyListState,
    onMove: (Int, Int) -> Unit,
    slotCount: Int
):
        DragDropState {
    val state = remember(lazyListState) {
        DragDropState(
            axis = Axis.Horizontal,
            reverseLayout = true,
            slotCount = slotCount,
            listState = lazyListState,
            onMove = onMove
        )
    }
    // The loop runs while state stays the same and the composable is in composition, and it
    // scrolls by each delta one at a time, in the order they were sent.
    LaunchedEffect(state) {
        while (true) {
            val delta = state.dragEvents.receive()
            lazyListState.scrollBy(delta)
        }
    }
    return state
}

/**
 * The DraggableItem content type lets dragItem tell reorderable rows from other list items and map
 * them to list positions, and content receives the modifier to apply, the item and its index.
 */
fun LazyListScope.draggableItems(
    items: List<Any>,
    dragDropState: DragDropState,
    key: ((index: Int, item: Any) -> Any)? = null,
    content: @Composable (Modifier, Any, Int) -> Unit,
) {
    itemsIndexed(
        items,
        key = key,
        contentType = { index, _ ->
            DraggableItem(index)
        }) { index, item ->
        val dragDropStateRef by rememberUpdatedState(dragDropState)
        // Only the row at the dragged index is drawn above its neighbours and shifted, and since
        // the offset is read inside graphicsLayer, a change redraws the row without recomposing
        // it.
        val modifier = if (dragDropState.draggedItemState.value == index) {
            Modifier
                .zIndex(1f)
                .graphicsLayer {
                    if (dragDropState.axis == Axis.Horizontal) {
                        // Negating again turns the layout-direction offset back into a screen
                        // translation under reverse layout.
                        translationX =
                            if (dragDropStateRef.reverseLayout) -dragDropStateRef.dragOffset.floatValue else dragDropStateRef.dragOffset.floatValue
                    } else {
                        translationY = if (dragDropStateRef.reverseLayout) -dragDropStateRef.dragOffset.floatValue else dragDropStateRef.dragOffset.floatValue
                    }
                }
        } else {
            Modifier
        }
        content(modifier, item, index)
    }
}

/**
 * Equality is by index, so rows at different positions get distinct content types.
 */
@Stable
internal data class DraggableItem(val index: Int)
