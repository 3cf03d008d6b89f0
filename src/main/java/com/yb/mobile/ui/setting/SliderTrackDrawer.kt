/*
 * Draws a horizontal slider into a DrawScope, back to front: the full inactive track, the active
 * segment up to the current value, one dot per step value, and a filled, outlined thumb. Each
 * value is placed by mapping it linearly from the value range onto the track width, centred
 * vertically.
 */
package com.yb.mobile.ui.setting

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.ranges.ClosedFloatingPointRange

class SliderTrackDrawer(
    private val enabled: Boolean,
    private val displayValueInDisabled: Float?,
    private val forceSnapToSteps: Boolean,
    private val value: Float,
    private val valueRange: ClosedFloatingPointRange<Float>,
    private val trackStartX: Dp,
    private val trackWidth: Dp,
    private val colors: YSliderColors,
    private val trackEndX: Dp,
    private val trackHeight: Dp,
    private val stepValues: List<Float>,
    private val thumbRadius: Dp,
    private val isDragging: MutableState<Boolean>,
    private val dragValue: MutableState<Float>
) : (DrawScope) -> Unit {
    override fun invoke(drawscope: DrawScope) {
        with(drawscope) {
            val centerY = size.height / 2
            // The disabled display value wins when present. In snapping mode dragValue is ignored,
            // so the thumb moves only when the committed value changes.
            val activeValue =
                if (!enabled && displayValueInDisabled != null) displayValueInDisabled
                else if (isDragging.value && !forceSnapToSteps) dragValue.value
                else value
            // This fraction is not clamped. For example, range 0..10 with value 2.5 gives 0.25.
            val progress =
                (activeValue - valueRange.start) / (valueRange.endInclusive - valueRange.start)
            // For example, start 16dp, width 200dp and progress 0.25 place the thumb 66dp from the
            // left, converted to pixels.
            val progressX = trackStartX.toPx() + trackWidth.toPx() * progress
            // Drawn first so the active segment paints over it. It ends at trackEndX, not at start
            // plus width.
            drawLine(
                color = colors.inactiveTrackColor,
                start = Offset(trackStartX.toPx(), centerY),
                end = Offset(trackEndX.toPx(), centerY),
                strokeWidth = trackHeight.toPx(),
                cap = StrokeCap.Round,
            )
            // When disabled it uses the inactive colour, so it merges into the background track.
            drawLine(
                color = if (enabled) colors.activeTrackColor else colors.inactiveTrackColor,
                start = Offset(trackStartX.toPx(), centerY),
                end = Offset(progressX, centerY),
                strokeWidth = trackHeight.toPx(),
                cap = StrokeCap.Round,
            )
            stepValues.forEach { step ->
                val stepProgress =
                    (step - valueRange.start) / (valueRange.endInclusive - valueRange.start)
                val stepX = trackStartX.toPx() + trackWidth.toPx() * stepProgress
                // Ticks are highlighted only in snapping mode. The 0.01 tolerance absorbs float
                // rounding between the stored value and the step.
                val isValueAtStep = forceSnapToSteps && abs(step - activeValue) < 0.01f
                val tickColor = if (isValueAtStep) colors.thumbColor else colors.activeTickColor
                // Tick dots have a fixed 2.5dp radius, independent of the track height.
                val tickRadius = 2.5f.dp
                drawCircle(
                    color = tickColor,
                    radius = tickRadius.toPx(),
                    center = Offset(stepX, centerY)
                )
            }
            // The thumb is drawn after the ticks and track so it covers any tick beneath it.
            drawCircle(
                color = if (enabled) colors.thumbColor else colors.disabledThumbColor,
                radius = thumbRadius.toPx(),
                center = Offset(progressX, centerY)
            )
            // A 1.5dp ring at the same radius outlines the filled thumb.
            drawCircle(
                color = if (enabled) colors.activeTrackColor else colors.disabledActiveTrackColor,
                radius = thumbRadius.toPx(),
                center = Offset(progressX, centerY),
                style = Stroke(width = 1.5f.dp.toPx()),
            )
        }
    }
}
