/*
 * Holds one popup's data: the pointer that opened it, its text entries, anchor bounds, pointer
 * position, and a shared mutable selected index.
 */
package com.yb.ims.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerId

data class MyPopupState(
    val pointerId: PointerId,
    val content: List<String>,
    val targetBounds: Rect,
    val isLongPressed: Boolean,
    val pointerPos: Offset,
    val selectedIndexState: MutableState<Int>
)
