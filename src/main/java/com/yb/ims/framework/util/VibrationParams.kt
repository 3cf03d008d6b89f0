/*
 * Holds one vibration request and is created only within its module. hashCode combines amplitude,
 * then duration, then the flag.
 */
package com.yb.ims.framework.util

data class VibrationParams internal constructor(val duration: Long, val amplitude: Int, val shouldVibrate: Boolean) {
	override fun hashCode(): Int {
		return (amplitude.hashCode() * 31 + duration.hashCode()) * 31 + shouldVibrate.hashCode()
	}

	override fun toString(): String {
		return "VibrationParams(amplitude=$amplitude, duration=$duration, shouldVibrate=$shouldVibrate)"
	}
}
