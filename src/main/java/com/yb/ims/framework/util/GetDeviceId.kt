/*
 * Returns the device id stored in MMKV, or, when the stored value is empty or absent, generates a
 * name, saves it under the same key and returns it, logging either path.
 */
package com.yb.ims.framework.util

import android.text.TextUtils
import com.yb.ims.framework.MainPreference
import com.yb.ims.utils.LogUtils
import com.yb.ims.utils.SecureFilenameGenerator

fun getDeviceId(): String {
	return (MainPreference.mmkv.decodeString("InterProcessYBoardDeviceId", "") as String)
		.takeIf { TextUtils.isEmpty(it).not() }
		?.also { LogUtils.logVerbose("get existed device id: $it") }
		?: SecureFilenameGenerator.generateName().also {
			MainPreference.mmkv.encode("InterProcessYBoardDeviceId", it)
			LogUtils.logVerbose("create new device id: $it")
		}

}
