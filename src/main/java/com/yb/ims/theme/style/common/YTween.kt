/*
 * Describes an animation setting as a serializable duration in milliseconds plus an easing name,
 * and turns it into a Compose TweenSpec<Float>. Two settings combine field by field through merge,
 * with the second one's non-null values winning. The companion converts a possibly null setting by
 * looking up the easing name in a private table, and falls back to zero duration and linear easing
 * when values are missing.
 */
package com.yb.ims.theme.style.common

import androidx.compose.animation.core.EaseInBack
import androidx.compose.animation.core.EaseInBounce
import androidx.compose.animation.core.EaseInCirc
import androidx.compose.animation.core.EaseInCubic
import androidx.compose.animation.core.EaseInElastic
import androidx.compose.animation.core.EaseInExpo
import androidx.compose.animation.core.EaseInOutBack
import androidx.compose.animation.core.EaseInOutBounce
import androidx.compose.animation.core.EaseInOutCirc
import androidx.compose.animation.core.EaseInOutCubic
import androidx.compose.animation.core.EaseInOutElastic
import androidx.compose.animation.core.EaseInOutExpo
import androidx.compose.animation.core.EaseInOutQuad
import androidx.compose.animation.core.EaseInOutQuart
import androidx.compose.animation.core.EaseInOutQuint
import androidx.compose.animation.core.EaseInOutSine
import androidx.compose.animation.core.EaseInQuad
import androidx.compose.animation.core.EaseInQuart
import androidx.compose.animation.core.EaseInQuint
import androidx.compose.animation.core.EaseInSine
import androidx.compose.animation.core.EaseOutBack
import androidx.compose.animation.core.EaseOutBounce
import androidx.compose.animation.core.EaseOutCirc
import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.EaseOutElastic
import androidx.compose.animation.core.EaseOutExpo
import androidx.compose.animation.core.EaseOutQuad
import androidx.compose.animation.core.EaseOutQuart
import androidx.compose.animation.core.EaseOutQuint
import androidx.compose.animation.core.EaseOutSine
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec

import kotlinx.serialization.Serializable

/**
 * When decoding, an absent field takes its declared default (duration 500, easing null), while an
 * explicit null stays null and is resolved later by merge or toTweenSpec.
 */
@Serializable
data class YTween(
    val duration: Int? = 500,
    val easing: String? = null
) {
    /**
     * Each non-null field of other replaces this one's field. For example, (500, "easeInQuad")
     * merged with (null, "linear") gives (500, "linear"). A YTween built without a duration
     * already holds 500, not null, so it overrides.
     */
    fun merge(other: YTween): YTween {
        return YTween(
            duration = other.duration ?: this.duration,
            easing = other.easing ?: this.easing
        )
    }

    companion object {
        /**
         * Unlike the constructor default of 500, this preset has a zero duration.
         */
        val default = YTween(
            duration = 0,
            easing = "linear",
        )

        /**
         * Converts YTween (simplified duration + easing name) to Compose TweenSpec.
         */
        fun toTweenSpec(tween: YTween?): TweenSpec<Float> {
            // A null tween or a null duration both become 0 ms.
            val dur = tween?.duration ?: 0
            // Lookup is exact and case-sensitive, so "EaseInQuad" or an unknown name silently
            // becomes LinearEasing.
            val easing = tween?.easing?.let { easingsByName[it] } ?: LinearEasing
            return androidx.compose.animation.core.tween(
                durationMillis = dur,
                easing = easing
            )
        }
    }
}

/**
 * Holds 31 entries: "linear" plus in, out and in-out variants for ten curve families. The keys are
 * camelCase strings.
 */
private val easingsByName: Map<String, Easing> = mapOf(
    "linear" to LinearEasing,
    "easeInSine" to EaseInSine,
    "easeOutSine" to EaseOutSine,
    "easeInOutSine" to EaseInOutSine,
    "easeInQuad" to EaseInQuad,
    "easeOutQuad" to EaseOutQuad,
    "easeInOutQuad" to EaseInOutQuad,
    "easeInCubic" to EaseInCubic,
    "easeOutCubic" to EaseOutCubic,
    "easeInOutCubic" to EaseInOutCubic,
    "easeInQuart" to EaseInQuart,
    "easeOutQuart" to EaseOutQuart,
    "easeInOutQuart" to EaseInOutQuart,
    "easeInQuint" to EaseInQuint,
    "easeOutQuint" to EaseOutQuint,
    "easeInOutQuint" to EaseInOutQuint,
    "easeInExpo" to EaseInExpo,
    "easeOutExpo" to EaseOutExpo,
    "easeInOutExpo" to EaseInOutExpo,
    "easeInCirc" to EaseInCirc,
    "easeOutCirc" to EaseOutCirc,
    "easeInOutCirc" to EaseInOutCirc,
    "easeInBack" to EaseInBack,
    "easeOutBack" to EaseOutBack,
    "easeInOutBack" to EaseInOutBack,
    "easeInElastic" to EaseInElastic,
    "easeOutElastic" to EaseOutElastic,
    "easeInOutElastic" to EaseInOutElastic,
    "easeInBounce" to EaseInBounce,
    "easeOutBounce" to EaseOutBounce,
    "easeInOutBounce" to EaseInOutBounce,
)
