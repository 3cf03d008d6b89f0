/*
 * Installs tap handling for a slider: each tap goes to a TapValueHandler built from this scope,
 * the track start and width converted to Dp, and the snapping, range, step and threshold settings.
 */
package com.yb.mobile.ui.setting

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.ranges.ClosedFloatingPointRange

suspend fun PointerInputScope.enhancedSliderMagneticTap(
    enabled: Boolean,
    trackStartX: Float,
    trackWidth: Float,
    forceSnapToSteps: Boolean,
    triggerValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    stepValues: List<Float>,
    magneticThreshold: Float,
) {
    // When disabled, no detector is installed, so taps on the track change nothing.
    if (!enabled) return
    detectTapGestures(
        onTap = TapValueHandler(
            this,
            trackStartX.toDp(),
            trackWidth.toDp(),
            forceSnapToSteps,
            triggerValueChange,
            valueRange,
            stepValues,
            magneticThreshold
        )
    )
}
