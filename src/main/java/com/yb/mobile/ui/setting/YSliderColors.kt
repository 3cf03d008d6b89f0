/*
 * Holds six slider colors, each with a default. Equality, hashing and the text form all cover
 * exactly those six fields, so two instances built from the same colors compare equal and behave
 * the same as map keys.
 */
package com.yb.mobile.ui.setting

import androidx.compose.ui.graphics.Color

/**
 * Represents the colors used by a slider in different states
 */
class YSliderColors(
    val thumbColor: Color = Color.White,
    val disabledThumbColor: Color = Color(0xFF32384C),
    val activeTrackColor: Color = Color(0xFF7C5FF3),
    val inactiveTrackColor: Color = Color(0xFF32384C),
    val disabledActiveTrackColor: Color = Color.White.copy(alpha = 0.10f),
    val activeTickColor: Color = Color.White.copy(alpha = 0.10f)
) {
    /**
     * Identity is checked first as a shortcut, and any other type, including null, is unequal.
     * After that each field is compared in turn, and the first difference returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is YSliderColors) return false

        if (thumbColor != other.thumbColor) return false
        if (disabledThumbColor != other.disabledThumbColor) return false
        if (activeTrackColor != other.activeTrackColor) return false
        if (inactiveTrackColor != other.inactiveTrackColor) return false
        if (disabledActiveTrackColor != other.disabledActiveTrackColor) return false
        if (activeTickColor != other.activeTickColor) return false

        return true
    }

    /**
     * Folds the same six fields that equals uses with a multiplier of 31, so equal instances
     * always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = thumbColor.hashCode()
        result = 31 * result + disabledThumbColor.hashCode()
        result = 31 * result + activeTrackColor.hashCode()
        result = 31 * result + inactiveTrackColor.hashCode()
        result = 31 * result + disabledActiveTrackColor.hashCode()
        result = 31 * result + activeTickColor.hashCode()
        return result
    }

    /**
     * The field labels drop the "Color" suffix of the property names.
     */
    override fun toString(): String {
        return "YSliderColors(thumb=$thumbColor, disabledThumb=$disabledThumbColor, " +
                "activeTrack=$activeTrackColor, inactiveTrack=$inactiveTrackColor, " +
                "disabledActiveTrack=$disabledActiveTrackColor, activeTick=$activeTickColor)"
    }
}
