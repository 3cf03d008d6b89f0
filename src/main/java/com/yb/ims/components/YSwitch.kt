/*
 * Draws a pill-shaped toggle: a rounded track whose color animates and a round knob whose
 * horizontal offset animates, both toward targets picked by isChecked. The switch keeps no state
 * of its own. A tap reports the inverted value through onCheckedChange, and the caller must pass
 * it back as isChecked.
 */
package com.yb.ims.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.yb.ims.theme.YPreview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.mobile.ui.base.noRippleClickable

/**
 * Sizes are plain Float dp values so the knob offset math stays in Float, and the defaults are
 * computed through scaleDp.
 */
@Composable
fun YSwitch(
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    switchWidth: Float = scaleDp(22).value,
    switchHeight: Float = scaleDp(12).value,
    knobSize: Float = scaleDp(10).value,
    checkedColor: Color = YTheme.getColor("primary"),
    uncheckedColor: Color = YTheme.getColor("surfaceHeavy"),
    animationDuration: Int = 250,
) {
    // Track color tweens toward checkedColor or uncheckedColor over animationDuration
    // milliseconds.
    val trackColor by animateColorAsState(
        targetValue = if (isChecked) checkedColor else uncheckedColor,
        label = "s1",
        animationSpec = tween(durationMillis = animationDuration)
    )

    // The knob keeps a gap of (height − knob)/2 at either end, e.g. width 22, height 12, knob 10
    // gives gap 1, so checked offset is 22 − 10 − 1 = 11 and unchecked is 1.
    val knobOffset by animateDpAsState(
        targetValue = if (isChecked) (switchWidth - knobSize - (switchHeight - knobSize) / 2).dp else ((switchHeight -knobSize)/2).dp,
        label = "s2",
        animationSpec = tween(durationMillis = animationDuration) // 控制动画时长
    )

    // The whole track is the tap target, with no ripple, and CircleShape on a box wider than tall
    // gives fully rounded ends.
    Box(
        modifier = modifier
            .noRippleClickable { onCheckedChange(!isChecked) }
            .width(switchWidth.dp)
            .height(switchHeight.dp)
            .background(trackColor, CircleShape)
    ) {
        // 滑块
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .offset(x = knobOffset)
                .width(knobSize.dp)
                .height(knobSize.dp)
                .background(YTheme.getColor("white"), CircleShape) // 滑块颜色
        )
    }
}

/**
 * Shows a button and the switch sharing one flag, so either one toggles it.
 */
@Preview
@Composable
fun CustomSwitchPreview(
) {
    YPreview {
        // remember keeps the flag across recompositions of the preview.
        var isChecked by remember { mutableStateOf(false) }
        YButton(modifier = Modifier.noRippleClickable { isChecked = !isChecked }, text = "切换")
        YSwitch(isChecked = isChecked, onCheckedChange = { isChecked = it })
    }
}
