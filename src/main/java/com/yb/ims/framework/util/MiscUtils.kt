/*
 * Reads details about the running app from a Context. getProcessName finds the current pid among
 * the running app processes and shortens the matching name. getSpecialBuildConfigAlias reads one
 * string from the application's manifest meta-data.
 */
package com.yb.ims.framework.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager

object MiscUtils {
	val TAG = "MiscUtils"
	fun  getProcessName(ctx: Context): String {
		val pkgName: String = ctx.packageName
		val pid: Int = android.os.Process.myPid()
		val activityManager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
		val runningApps: List<ActivityManager.RunningAppProcessInfo>? = activityManager?.runningAppProcesses
		val processName =
			runningApps?.find { it.pid == pid }?.processName
		// For package com.a, process com.a gives main and com.a:push gives push; a missing or
		// empty name gives unknown.
		return (processName ?: "unknown").let { name ->
			if (name.isEmpty()) "unknown" else if (pkgName == name) "main" else {
				name.removePrefix("$pkgName:")
			}
		}
	}

	var cachedVersionCode: Int? = null

	/** The build alias given as the application's SPECIAL_BUILD_CONFIG_ALIAS meta-data, or null. */
	fun getSpecialBuildConfigAlias(ctx: Context): String? =
		ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
			.metaData?.getString("SPECIAL_BUILD_CONFIG_ALIAS")
}
