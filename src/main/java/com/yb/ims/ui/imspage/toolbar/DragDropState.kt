/*
 * Holds one reorderable list's drag state: scroll state, axis, layout direction, slot count,
 * dragged index, offset and a channel of drag deltas, plus the two-index move callback.
 */
package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.channels.Channel

// 管理拖拽状态
class DragDropState
internal constructor(
    internal val axis: Axis,
    internal val reverseLayout: Boolean,
    internal val slotCount: Int,
    val listState: LazyListState,
    internal val onMove: (Int, Int) -> Unit,
) {
    // Null means no drag is in progress.
    internal val draggedItemState = mutableStateOf<Int?>(null)
    // Unbuffered, so each send suspends until received.
    internal val dragEvents = Channel<Float>()

    internal var draggedItemInfo: LazyListItemInfo? = null
    internal val dragOffset = mutableFloatStateOf(0f)
}

/** The direction a reorderable list lays out and drags in. */
enum class Axis { Horizontal, Vertical }
