/*
 * Performs haptic feedback on a dedicated background thread. A request passes only when
 * shouldVibrate is set, duration is positive and amplitude is positive or the default. On Android
 * 12 and newer the view plays a gesture-start haptic that ignores view and global haptic settings.
 * Older versions drive the Vibrator service directly.
 */
package com.yb.ims.framework.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.View

/**
 * The thread starts when this file is first loaded, and every call posts to it.
 */
val handler = HandlerThread("AudioVibrationThread").also {
	it.start()
}.let { Handler(it.looper) }

@SuppressLint("MissingPermission")
fun vibrate(context: Context, view: View, vibrationParams: VibrationParams) {
	vibrationParams.run {
		// For example, amplitude 0 with duration 50 is skipped, while DEFAULT_AMPLITUDE with
		// duration 50 vibrates.
		if (shouldVibrate && (amplitude > 0 || amplitude == VibrationEffect.DEFAULT_AMPLITUDE) && duration > 0) {
			handler.post {
				// On this path duration and amplitude are not used.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
					view.run {
						performHapticFeedback(
							HapticFeedbackConstants.GESTURE_START,
							HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING.or(
								HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
							)
						)
					}
				} else {
					context.getSystemService(Context.VIBRATOR_SERVICE)?.let { vibService ->
						if (vibService is Vibrator) {
							// Android 8 and newer get a one-shot effect, and older versions
							// vibrate for duration only.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
								//amplitude in range [1, 255]
								vibService.vibrate(
									VibrationEffect.createOneShot(
										duration,
										amplitude
									)
								)
							} else {
								@Suppress("DEPRECATION")
								vibService.vibrate(duration)

							}
						}
					}
				}
			}
		}
	}
}
