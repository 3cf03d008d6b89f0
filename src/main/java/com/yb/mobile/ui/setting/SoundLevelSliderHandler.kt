/*
 * Value listener that stores each new Float in the wrapped state, then prints it to standard
 * output.
 */
package com.yb.mobile.ui.setting

import androidx.compose.runtime.MutableState

class SoundLevelSliderHandler(
    private val soundLevelState: MutableState<Float>
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        soundLevelState.value = value
        println("📍 值更新: $value")
    }
}
