/*
 * Callback that writes an element's window-relative bounds into a state on each call;
 * coordinatesRef must be assigned before the first call, or it throws.
 */
package com.yb.mobile.utils.compose.modifier

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

/**
 * 获取当前控件的所在window的Rect区域
 */
internal class RectRefLambda : (LayoutCoordinates) -> Unit {
    lateinit var coordinatesRef: MutableState<Rect>

    override fun invoke(it: LayoutCoordinates) {
        coordinatesRef.value = it.boundsInWindow()
    }
}
