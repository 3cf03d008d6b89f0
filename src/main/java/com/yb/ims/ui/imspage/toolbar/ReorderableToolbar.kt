/*
 * Shows the user's toolbar items as a reversed row of wobbling icons that can be dragged to
 * reorder or tapped to remove. An optional close-keyboard icon sits beside the row and can be
 * tapped to switch it off. The configuration comes from the view model through useSelector, and
 * each new value is written as JSON to MainPreference under CustomToolbarConfig.storeKey. Reorders
 * and removals go through model.update with a new toolbarConfig. That change flows back through
 * the selector, recomposes the row and runs the save effect again.
 */
package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.yb.ims.theme.YTheme
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.zIndex
import com.yb.ims.core.YBoardState
import com.yb.ims.framework.MainPreference
import com.yb.ims.theme.YPreview
import com.yb.ims.ui.LocalVm
import com.yb.mobile.ui.base.noRippleClickable
import kotlinx.serialization.json.Json

/**
 * Preview host: the toolbar at half the parent size, centered on a text-colored background.
 */
val toolbarLambda: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = YTheme.getColor("text"), shape = RectangleShape)
    ) {
        ReorderableToolbar(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize(0.5f)
                .background(color = YTheme.getColor("bg"), shape = RectangleShape)
                .height(70.dp)
        )
    }
}

@Composable
fun ReorderableToolbar(modifier: Modifier = Modifier) {
    val model = LocalVm.current
    val state by model.useSelector { it.toolbarConfig }
    // Persist the toolbar configuration whenever it changes
    LaunchedEffect(state) { MainPreference.kv.encode(CustomToolbarConfig.storeKey, Json.encodeToString(CustomToolbarConfig.serializer(), state)) }
    // Wrapping the list in a State lets the drop and tap lambdas, which can outlive one
    // composition, read the latest item list rather than the one captured when they were created.
    val current by rememberUpdatedState(state.toolbarItems)
    val listState = rememberLazyListState()
    val infiniteTransition = rememberInfiniteTransition(label = "toolbar_edit")
    // Every icon shares one angle that swings between 10 and 0 degrees over 200 ms and then
    // reverses, which makes the wobble of edit mode. It is passed down as a State.
    val angle = infiniteTransition.animateFloat(
        initialValue = 10f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(200, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "toolbar_edit_angle",
    )

    // derivedStateOf over the size gives the drag state a new count only when items are added or
    // removed, not on every reorder.
    val toolbarItemCount by remember {
        derivedStateOf {
            current.size
        }
    }
    val dragDropState = rememberDragDropState(listState, { from, to ->
        model.update {
            val mutableList = current.toMutableList()
            mutableList.add(to, mutableList.removeAt(from))
            it.copy(toolbarConfig = state.copy(toolbarItems = mutableList))
        }
    }, toolbarItemCount)
    Row(modifier = modifier.padding(horizontal = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        LazyRow(modifier = Modifier.fillMaxWidth().weight(1f, true), state = listState, reverseLayout = true, verticalAlignment = Alignment.CenterVertically) {
            itemsIndexed(current, contentType = { index, _ -> DraggableItem(index) }) { index, item ->
                val dragDropStateRef by rememberUpdatedState(dragDropState)
                // Only the item whose index equals draggedItemState is lifted with zIndex 1 and
                // shifted by dragOffset along the drag axis. With reverseLayout the shift is
                // negated, so an offset of 30 becomes -30.
                val elevation = when {
                    dragDropState.draggedItemState.value == index -> {
                        Modifier.zIndex(1f).graphicsLayer {
                            when (dragDropState.axis) {
                                Axis.Horizontal -> translationX = if (dragDropStateRef.reverseLayout) -dragDropStateRef.dragOffset.floatValue else dragDropStateRef.dragOffset.floatValue

                                Axis.Vertical -> translationY = if (dragDropStateRef.reverseLayout) -dragDropStateRef.dragOffset.floatValue else dragDropStateRef.dragOffset.floatValue
                            }
                        }
                    }
                    else -> Modifier
                }
                // Tapping an icon removes it: the entry at index is dropped from the latest list
                // and written back as a new toolbarConfig.
                ToolbarDraggableIcon(modifier = elevation
                    .dragItem(dragDropState, index)
                    .noRippleClickable(onClick = {
                        val mutableList = current.toMutableList()
                        mutableList.removeAt(index)
                        model.update { it.copy(toolbarConfig = state.copy(toolbarItems = mutableList)) }
                    }), itemId = item, rotateState = angle)
            }
        }
        // Drawn outside the LazyRow, so it cannot be dragged. Tapping it sets keyboardCloseEnabled
        // to false, and the next recomposition leaves it out.
        if (state.keyboardCloseEnabled) {
            ToolbarDraggableIcon(modifier = Modifier.alpha(0.5f).noRippleClickable(onClick = {
                model.update { it.copy(toolbarConfig = state.copy(keyboardCloseEnabled = false)) }
            }), itemId = "收起键盘", rotateState = angle)
        }
    }
}

/**
 * Preview that starts the board state with the default toolbar configuration.
 */
@Composable
fun ToolbarPreview() {
    val defaultToolbarConfig = CustomToolbarConfig.default
    YPreview(initialState = YBoardState(toolbarConfig = defaultToolbarConfig)) {
        ReorderableToolbar()
    }
}
