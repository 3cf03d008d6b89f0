/*
 * Draws a horizontal Compose slider on a Canvas: the full track, the filled part up to the thumb,
 * one dot per step and the thumb itself. Horizontal drags and taps turn a pointer x into a value
 * with positionToValue, pass it through nearestStepValue or snapToStep, and report it through
 * onValueChange. While a drag is running, the local dragValue and isDragging state take over from
 * the value parameter for drawing. An optional row of tappable step labels sits under the track
 * and uses the same geometry to line up with the step positions.
 */
package com.yb.mobile.ui.setting

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.times
import kotlin.math.abs
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.coerceIn

/**
 * 增强型滑块组件，支持拖动和点击交互，可选磁性和步进值。
 *
 * @param value 当前滑块值
 * @param onValueChange 滑块值变化回调
 * @param modifier 应用于滑块的修饰符
 * @param enabled 控制滑块是否可交互
 * @param displayValueInDisabled 禁用时显示的值
 * @param valueRange 滑块的有效值范围
 * @param steps 步数
 * @param trackHeight 轨道高度
 * @param thumbRadius 滑块圆半径
 * @param magneticThreshold 滑块吸附到步进值的阈值
 * @param forceSnapToSteps 是否强制滑块吸附到步进值
 * @param colors 滑块颜色集
 * @param stepLabelContent 步进值标签内容
 */
@Composable
fun EnhancedSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    displayValueInDisabled: Float? = null,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    steps: Int = 0,
    trackHeight: Dp = 14.dp,
    thumbRadius: Dp = 7.dp,
    magneticThreshold: Float = 0.1f,
    forceSnapToSteps: Boolean = false,
    colors: YSliderColors = YSliderColors(),
    stepLabelContent: (@Composable (index: Int, value: Float, isSelected: Boolean, enabled: Boolean) -> Unit)? = null
) {

    // rememberUpdatedState lets triggerValueChange, captured by pointerInput blocks that restart
    // only when their keys change, compare against the latest value instead of the one from the
    // first composition.
    val currentValue by rememberUpdatedState(value)
    // Holds the in-progress value during a drag. It starts from the first composition's value, and
    // each drag start overwrites it from the touch position.
    val dragValue = remember { mutableStateOf(value) }
    val isDragging = remember { mutableStateOf(false) }

    // 根据步数计算步进值
    val stepValues = if (steps > 0) {
        (0..steps).map { i ->
            valueRange.start + (valueRange.endInclusive - valueRange.start) * i / steps
        }
    } else {
        // When steps is zero or less the list is empty, so both snap helpers return their input
        // unchanged and no labels are shown. For example, steps = 4 over 0..1 gives 0, 0.25, 0.5,
        // 0.75 and 1, which is steps + 1 values including both ends.
        emptyList()
    }

    // Changes of 0.01 or less in value units are dropped whatever the range size. For example,
    // going from 0.5 to 0.505 is not reported, and tapping the step that is already selected does
    // nothing.
    val triggerValueChange: (Float) -> Unit = { newValue ->
        if (abs(newValue - currentValue) > 0.01f) {
            onValueChange(newValue)
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row is as tall as the larger of the thumb diameter and the track height; with the
        // defaults both are 14dp.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .height(max(2 * thumbRadius, trackHeight))
        ) {
            // 计算实际轨道宽度和滑块可移动范围
            val effectiveThumbRadius = maxOf(thumbRadius, trackHeight/2)
            // The track is inset by the effective radius at both ends so the round caps and the
            // thumb stay inside the box. With the defaults and maxWidth 300dp it runs from 7dp to
            // 293dp, so trackWidth is 286dp.
            val trackRight = maxWidth - effectiveThumbRadius
            val trackWidth = trackRight - effectiveThumbRadius
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    // 拖动：拖动中更新拖动值，结束时提交
                    .pointerInput(enabled, trackWidth, effectiveThumbRadius, valueRange, stepValues) {
                        // Both gesture blocks are keyed on enabled, so enabling or disabling the
                        // slider restarts them. When disabled they return before installing any
                        // detector.
                        if (!enabled) return@pointerInput
                        // On drag start the value jumps straight to the finger's position. It is
                        // not snapped until the first move or the end of the drag.
                        detectHorizontalDragGestures(
                            onDragStart = { offset ->
                                isDragging.value = true
                                dragValue.value = positionToValue(
                                    valueRange,
                                    offset.x,
                                    effectiveThumbRadius.toPx(),
                                    trackWidth.toPx()
                                )
                            },
                            onDragEnd = {
                                val finalValue = if (forceSnapToSteps) {
                                    // With forceSnapToSteps the value is reported only here, once
                                    // per drag. With free dragging the per-move reports have
                                    // usually already sent the same value, and the 0.01 filter
                                    // skips it.
                                    nearestStepValue(stepValues, dragValue.value)
                                } else {
                                    snapToStep(stepValues, magneticThreshold, dragValue.value)
                                }
                                triggerValueChange(finalValue)
                                isDragging.value = false
                            },
                            onDragCancel = {
                                isDragging.value = false
                            },
                            onHorizontalDrag = { change, _ ->
                                change.consume()
                                val newValue = positionToValue(
                                    valueRange,
                                    change.position.x,
                                    effectiveThumbRadius.toPx(),
                                    trackWidth.toPx()
                                )
                                dragValue.value = if (forceSnapToSteps) {
                                    nearestStepValue(stepValues, newValue)
                                } else {
                                    snapToStep(stepValues, magneticThreshold, newValue)
                                }
                                if (!forceSnapToSteps) {
                                    // Without forced snapping, every move reports the magnetically
                                    // snapped value at once, so the caller sees continuous
                                    // updates.
                                    triggerValueChange(dragValue.value)
                                }
                            }
                        )
                    }
                    // 点击：直接跳到点击位置对应的值
                    .pointerInput(enabled, trackWidth, effectiveThumbRadius, valueRange, stepValues) {
                        if (!enabled) return@pointerInput
                        // A tap reports one snapped value directly and never touches dragValue or
                        // isDragging.
                        detectTapGestures { offset ->
                            val tappedValue = positionToValue(
                                valueRange,
                                offset.x,
                                effectiveThumbRadius.toPx(),
                                trackWidth.toPx()
                            )
                            val finalValue = if (forceSnapToSteps) {
                                nearestStepValue(stepValues, tappedValue)
                            } else {
                                snapToStep(stepValues, magneticThreshold, tappedValue)
                            }
                            triggerValueChange(finalValue)
                        }
                    }
            ) {
                // Order of precedence: the disabled override value, then the live drag value, then
                // value rounded to its nearest step, then value as given.
                val shownValue = when {
                    !enabled && displayValueInDisabled != null -> displayValueInDisabled
                    isDragging.value -> dragValue.value
                    forceSnapToSteps -> nearestStepValue(stepValues, value)
                    else -> value
                }
                val startX = effectiveThumbRadius.toPx()
                val endX = trackRight.toPx()
                val centerY = size.height / 2
                // The ratio is clamped so the thumb stays on the track. For example, over 0..10 a
                // value of 5 gives 0.5, which puts the thumb at startX plus half of trackWidth.
                val ratio = ((shownValue - valueRange.start) /
                        (valueRange.endInclusive - valueRange.start)).coerceIn(0f, 1f)
                val thumbX = startX + ratio * trackWidth.toPx()
                val strokeWidth = trackHeight.toPx()
                val activeColor = if (enabled) colors.activeTrackColor else colors.disabledActiveTrackColor
                val inactiveColor = if (enabled) colors.inactiveTrackColor else colors.inactiveTrackColor
                drawLine(inactiveColor, Offset(startX, centerY), Offset(endX, centerY), strokeWidth, StrokeCap.Round)
                drawLine(activeColor, Offset(startX, centerY), Offset(thumbX, centerY), strokeWidth, StrokeCap.Round)
                // Each step dot has a quarter of the stroke width as its radius, which is 3.5dp
                // with the default 14dp track, and is placed with the same ratio mapping as the
                // thumb.
                stepValues.forEach { stepValue ->
                    val stepX = startX + (stepValue - valueRange.start) /
                            (valueRange.endInclusive - valueRange.start) * trackWidth.toPx()
                    drawCircle(
                        color = if (stepValue <= shownValue) inactiveColor else activeColor,
                        radius = strokeWidth / 4,
                        center = Offset(stepX, centerY)
                    )
                }
                // The thumb is drawn last so it covers the track and the dots. Its size uses
                // thumbRadius as given, not the effective radius used for the inset.
                drawCircle(
                    color = if (enabled) colors.thumbColor else colors.disabledThumbColor,
                    radius = thumbRadius.toPx(),
                    center = Offset(thumbX, centerY)
                )
            }
        }
        // Labels appear only when a label callback is given and there is at least one step.
        if (stepLabelContent != null && stepValues.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            BoxWithConstraints(
                modifier = Modifier.fillMaxWidth(1.0f)
            ) {
                // Repeats the track geometry from the slider row; both boxes fill the same width,
                // so the labels line up with the dots.
                val effectiveThumbRadius = maxOf(thumbRadius, trackHeight/2)
                val trackWidth = maxWidth - effectiveThumbRadius - effectiveThumbRadius
                Box(modifier = Modifier.fillMaxWidth(1.0f)) {
                    stepValues.forEachIndexed { index, stepValue ->
                        val isSelected = if (isDragging.value) {
                            // isSelected can be true only when forceSnapToSteps is set. In that
                            // case it compares each step to the live drag value, or to value when
                            // no drag is running.
                            forceSnapToSteps && abs(stepValue - dragValue.value) < 0.01f
                        } else {
                            forceSnapToSteps && abs(stepValue - value) < 0.01f
                        }
                        // Each label is centered in the Box, so its offset is measured from the
                        // center. With maxWidth 300dp, radius 7dp and trackWidth 286dp, ratio 0
                        // gives 7 - 150 = -143dp, putting the label's center at 7dp from the left
                        // edge. Ratio 1 gives 143dp, putting it at 293dp, which matches both track
                        // ends.
                        val position = ((stepValue - valueRange.start) / (valueRange.endInclusive - valueRange.start)) *
                                trackWidth + (effectiveThumbRadius - this@BoxWithConstraints.maxWidth/2)
                        Box(
                            modifier = Modifier
                                .offset(x = position)
                                .align(Alignment.Center)
                                // 点击标签跳到对应步进值
                                .pointerInput(enabled, stepValue) {
                                    // Tapping a label sends its exact step value, with no
                                    // snapping.
                                    if (enabled) {
                                        detectTapGestures {
                                            triggerValueChange(stepValue)
                                        }
                                    }
                                }
                        ) {
                            stepLabelContent(index, stepValue, isSelected, enabled)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps a pointer x onto the value range, with positions outside the track clamped to its ends. For
 * example, startX 20, trackWidth 200 and position 120 give a relative position of 100 and a ratio
 * of 0.5, which is 5 over 0..10. Any x left of 20 gives the range start.
 */
internal fun positionToValue(
    valueRange: ClosedFloatingPointRange<Float>,
    position: Float,
    startX: Float,
    trackWidth: Float
): Float {
    val relativePosition = (position - startX).coerceIn(0f, trackWidth)
    val ratio = relativePosition / trackWidth
    return valueRange.start + ratio * (valueRange.endInclusive - valueRange.start)
}

/**
 * Returns the step closest to value; on a tie, minByOrNull keeps the earlier step in the list. An
 * empty list returns value unchanged.
 */
internal fun nearestStepValue(stepValues: List<Float>, value: Float): Float {
    return stepValues.minByOrNull {
        abs(it - value)
    } ?: value
}

/**
 * Snaps only when the nearest step lies within magneticThreshold, measured in value units. With
 * steps 0, 0.25, 0.5… and threshold 0.1, the value 0.33 becomes 0.25 (0.08 away), while 0.38 stays
 * put because its nearest step, 0.5, is 0.12 away.
 */
internal fun snapToStep(
    stepValues: List<Float>,
    magneticThreshold: Float,
    value: Float,
): Float {
    val nearestStep: Float? = if (stepValues.isNotEmpty()) {
        stepValues.minByOrNull {
            abs(it - value)
        }?.takeIf {
            abs(it - value) <= magneticThreshold
        }
    } else {
        null
    }
    return nearestStep ?: value
}
