/*
 * Installs tap detection that, while enabled, reports the same fixed step value on every tap,
 * wherever the tap lands.
 */
package com.yb.mobile.ui.setting

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.enhancedSliderStepTap(
    enabled: Boolean,
    triggerValueChange: (Float) -> Unit,
    stepValue: Float,
) {
    if (!enabled) return
    detectTapGestures(
        onTap = {
            triggerValueChange(stepValue)
        }
    )
}
