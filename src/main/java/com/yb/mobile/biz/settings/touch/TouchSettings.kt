/*
 * Groups the touch feedback settings (popup, sound, haptics) and turns the stored haptic settings
 * into VibrationParams. buildVibrationParams reads hapticEnabled first, then the persisted Int in
 * hapticIntensity, matches it to a VibrateIntensity entry, and lets that entry's toVibrationParams
 * choose a duration from a 40 ms base and an amplitude. Both disabled haptics and the NONE entry
 * produce a result with shouldVibrate false.
 */
package com.yb.mobile.biz.settings.touch

import android.content.Context
import com.yb.ims.framework.PrefItem
import com.yb.ims.framework.util.VibrationParams
import com.yb.mobile.utils.AppManager

object TouchSettings {
    val showPopup = PrefItem("touch_show_popup", true)

    val playSound = PrefItem("touch_play_sound", false)
    val soundLevel = PrefItem("touch_sound_level", 5f)

    val hapticEnabled = PrefItem("touch_haptic_enabled", true)
    /**
     * The stored value is the enum's Int code rather than the enum itself, so the default is
     * SYSTEM's code, 1.
     */
    val hapticIntensity = PrefItem("touch_haptic_intensity", VibrateIntensity.SYSTEM.code)

    /**
     * 构建震动参数；未开启震动时返回不执行的参数，未知强度按跟随系统处理
     */
    fun buildVibrationParams(): VibrationParams {
        return if (hapticEnabled.get()) {
            // A stored code with no matching entry, such as 9, falls back to SYSTEM rather than
            // failing.
            val code = hapticIntensity.get()
            (VibrateIntensity.entries.find { it.code == code } ?: VibrateIntensity.SYSTEM)
                .toVibrationParams(AppManager.application)
        } else {
            // Same result as the NONE branch: zero duration, zero amplitude, no vibration.
            VibrationParams(0, 0, false)
        }
    }

    /**
     * 震动强度枚举。
     * [code]：持久化值。
     */
    enum class VibrateIntensity(val code: Int) {
        /**
         * These codes are what gets persisted, so renumbering an entry changes the meaning of
         * values users already saved.
         */
        NONE(0),    // 无
        SYSTEM(1),  // 跟随系统
        LEVEL1(2),
        LEVEL2(3),
        LEVEL3(4),
        LEVEL4(5),
        LEVEL5(6);

        companion object

        /**
         * 将当前枚举映射为震动参数。
         *
         * @param baseDuration 基础震动时长（毫秒）
         */
        fun toVibrationParams(
            context: Context,
            baseDuration: Long = 40L
        ): VibrationParams {
            // The when covers every entry, so adding an entry forces a new branch here; scaled
            // durations are truncated by toLong, so with the default base LEVEL1 gives 40 × 0.8 =
            // 32 ms and LEVEL4 gives 40 × 1.1 = 44 ms.
            return when (this) {
                // 无震动：不需要执行
                NONE -> VibrationParams(
                    duration = 0L,
                    amplitude = 0,
                    shouldVibrate = false
                )

                // 跟随系统：不自定义强度，使用系统默认震动
                SYSTEM -> VibrationParams(
                    duration = baseDuration,
                    amplitude = -1,
                    shouldVibrate = true
                )

                // 自定义强度：控制时长和力度（0-255）
                LEVEL1 -> VibrationParams(
                    duration = (baseDuration * 0.8).toLong(),
                    amplitude = 50,
                    shouldVibrate = true
                )
                // Duration and amplitude both rise with each level, reaching 1.2 × base and 255 at
                // LEVEL5.
                LEVEL2 -> VibrationParams(
                    duration = (baseDuration * 0.9).toLong(),
                    amplitude = 90,
                    shouldVibrate = true
                )
                LEVEL3 -> VibrationParams(
                    duration = baseDuration,
                    amplitude = 128,
                    shouldVibrate = true
                )
                LEVEL4 -> VibrationParams(
                    duration = (baseDuration * 1.1).toLong(),
                    amplitude = 180,
                    shouldVibrate = true
                )
                LEVEL5 -> VibrationParams(
                    duration = (baseDuration * 1.2).toLong(),
                    amplitude = 255,
                    shouldVibrate = true
                )
            }
        }
    }

}
