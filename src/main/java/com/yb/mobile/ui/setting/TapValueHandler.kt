/*
 * Handles a tap on the slider track by mapping its x position to a value, snapping it and
 * reporting it once through triggerValueChange. Being an (Offset) -> Unit, an instance can be
 * passed wherever such a callback is expected.
 */
package com.yb.mobile.ui.setting

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Dp
import kotlin.ranges.ClosedFloatingPointRange

internal class TapValueHandler(
    private val scope: PointerInputScope,
    private val trackStartX: Dp,
    private val trackWidth: Dp,
    private val forceSnapToSteps: Boolean,
    private val triggerValueChange: (Float) -> Unit,
    private val valueRange: ClosedFloatingPointRange<Float>,
    private val stepValues: List<Float>,
    private val magneticThreshold: Float
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        // Converting Dp to pixels needs the pointer scope's density, hence the with(scope) calls.
        val tapValue = positionToValue(
            valueRange,
            offset.x,
            with(scope) { trackStartX.toPx() },
            with(scope) { trackWidth.toPx() }
        )
        val snappedValue = if (forceSnapToSteps) {
            nearestStepValue(stepValues, tapValue)
        } else {
            snapToStep(stepValues, magneticThreshold, tapValue)
        }
        triggerValueChange(snappedValue)
    }
}
