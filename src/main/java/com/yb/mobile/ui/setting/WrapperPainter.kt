package com.yb.mobile.ui.setting

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

class WrapperPainter(): Painter() {
    // There is no wrapped painter, so its size and its drawing are unavailable.
    override val intrinsicSize: Size
        get() = throw NullPointerException()

    /**
     * Any draw with this painter fails after drawing a transparent rect.
     */
    override fun DrawScope.onDraw() {
        drawRect(color = Color.Transparent)
        throw NullPointerException()
    }

}
