/*
 * Snapshot of one pressed key's popup: which pointer pressed and when, its touch context and
 * handler, the pointer position, neighbouring keys, and mutable target bounds shared with the
 * popup.
 */
package com.yb.ims.ui.keyboard.popup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerId
import com.yb.ims.ime.core.RimeKeyNeighbor
import com.yb.ims.util.compose.modifiers.IKeyTouchHandler
import com.yb.ims.util.compose.modifiers.KeyTouchContext

/**
 * The generated equals compares the neighbour array by reference, so copies with equal contents
 * still count as different states.
 */
data class PopupState(val pointerId: PointerId,
                      val pointerDownTimestamp: Long,
                      val keyTouchContext: KeyTouchContext,
                      val handler: IKeyTouchHandler,
                      val targetBounds: MutableState<Rect>,
                      val pointerPos: Offset,
                      val rimeKeyNeighborInfo:Array<RimeKeyNeighbor>,)
