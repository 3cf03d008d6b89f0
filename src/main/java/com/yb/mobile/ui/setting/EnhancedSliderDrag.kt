/*
 * Turns horizontal drags on a slider track into value updates, keeping the live position in
 * dragValue and reporting through triggerValueChange. With forceSnapToSteps, each event reports a
 * step value at once. Otherwise the value moves freely, and one snapped value is reported when the
 * drag ends or is cancelled.
 */
package com.yb.mobile.ui.setting

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp
import kotlin.ranges.ClosedFloatingPointRange

internal suspend fun PointerInputScope.detectEnhancedDrag(
    enabled: Boolean,
    trackStartX: Dp,
    trackWidth: Dp,
    forceSnapToSteps: Boolean,
    triggerValueChange: (Float) -> Unit,
    isDragging: MutableState<Boolean>,
    valueRange: ClosedFloatingPointRange<Float>,
    stepValues: List<Float>,
    dragValue: MutableState<Float>,
    magneticThreshold: Float
) {
    if (enabled) {
        detectDragGestures(
            onDragStart = { startPoint ->
                isDragging.value = true
                val newValue = positionToValue(
                    valueRange,
                    startPoint.x,
                    trackStartX.toPx(),
                    trackWidth.toPx()
                )
                if (forceSnapToSteps) {
                    val snappedValue = nearestStepValue(stepValues, newValue)
                    // Skipped when the touch starts on the step already held, which avoids a
                    // redundant callback.
                    if (snappedValue != dragValue.value) {
                        dragValue.value = snappedValue
                        triggerValueChange(snappedValue)
                    }
                } else {
                    dragValue.value = newValue
                }
            },
            onDragEnd = {
                isDragging.value = false
                if (!forceSnapToSteps) {
                    // End and cancel behave the same, so an interrupted drag still settles on a
                    // value chosen by snapToStep with magneticThreshold.
                    val snappedValue = snapToStep(stepValues, magneticThreshold, dragValue.value)
                    triggerValueChange(snappedValue)
                }
            },
            onDragCancel = {
                isDragging.value = false
                if (!forceSnapToSteps) {
                    val snappedValue = snapToStep(stepValues, magneticThreshold, dragValue.value)
                    triggerValueChange(snappedValue)
                }
            }
        ) { change, dragAmount ->
            // Horizontal drag distance relative to the track width becomes a value delta
            val ratio = dragAmount.x / trackWidth.toPx()
            // Example: with range 0..100 on a 200 px track, a 20 px move gives a delta of 10, and
            // 95 plus 10 is clamped to 100.
            val valueChange = (valueRange.endInclusive - valueRange.start) * ratio
            val newValue = (dragValue.value + valueChange).coerceIn(valueRange)
            if (forceSnapToSteps) {
                val snappedValue = nearestStepValue(stepValues, newValue)
                // The raw value is kept so that moves smaller than a step add up over events
                // instead of being pulled back to the same step each time.
                dragValue.value = newValue
                triggerValueChange(snappedValue)
            } else {
                dragValue.value = newValue
            }
        }
    }
}
