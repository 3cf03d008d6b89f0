/*
 * Draws a pill-shaped toggle whose track color and knob position animate between two states over
 * animationDuration milliseconds. The component holds no state of its own. isChecked comes from
 * the caller, and a tap only reports the inverted value through onCheckedChange. The animation
 * moves only once the caller passes the new isChecked back in.
 */
package com.yb.mobile.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.yb.mobile.ui.base.noRippleClickable
import com.yb.mobile.ui.theme.constants.C

@Composable
fun Switch(
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    switchWidth: androidx.compose.ui.unit.Dp = 44.dp,
    switchHeight: androidx.compose.ui.unit.Dp = 24.dp,
    knobSize: androidx.compose.ui.unit.Dp = 20.dp,
    checkedColor: androidx.compose.ui.graphics.Color = C.primaryBlue,
    uncheckedColor: androidx.compose.ui.graphics.Color = C.cloudGray,
    toggleColor: androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color.White,
    animationDuration: Int = 250
) {
    // The track color tweens toward checkedColor or uncheckedColor whenever isChecked changes; the
    // label only names the animation.
    val switchColor by animateColorAsState(
        targetValue = if (isChecked) checkedColor else uncheckedColor,
        animationSpec = tween(durationMillis = animationDuration), label = "s1"
    )

    // The knob keeps an equal gap on every side, where the gap is (height - knob) / 2. With the
    // defaults 44, 24 and 20 it rests at 2.dp unchecked and at 44 - 20 - 2 = 22.dp checked.
    val knobOffset by animateDpAsState(
        targetValue = if (isChecked)
            switchWidth - knobSize - ((switchHeight - knobSize) / 2)
        else
            (switchHeight - knobSize) / 2,
        animationSpec = tween(durationMillis = animationDuration), label = "s2"
    )

    Box(
        modifier = modifier
            .noRippleClickable {
                // Sends the opposite of the current value; nothing changes on screen unless the
                // caller updates isChecked.
                onCheckedChange(!isChecked)
            }
            .width(switchWidth)
            .height(switchHeight)
            .background(switchColor, RoundedCornerShape(50)),
        contentAlignment = Alignment.TopStart
    ) {
        // 滑块
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .offset(x = knobOffset)
                .width(knobSize)
                .height(knobSize)
                .background(toggleColor, RoundedCornerShape(50))
        )
    }
}
