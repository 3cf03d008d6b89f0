/*
 * Returns a device id kept under one key-value entry, generating and storing a new name when none
 * exists so later calls reuse it.
 */
package com.yb.mobile.helper.utdid

import android.text.TextUtils
import com.yb.ims.framework.MainPreference
import com.yb.ims.utils.LogUtils
import com.yb.ims.utils.SecureFilenameGenerator

fun getOrCreateDeviceId(): String {
    val deviceId = MainPreference.getKv().decodeString("InterProcessYBoardDeviceId", "") as String
    // An empty stored value counts as missing.
    if (!TextUtils.isEmpty(deviceId)) {
        LogUtils.logVerbose("get existed device id: $deviceId")
        return deviceId
    }

    val deviceIdNew = SecureFilenameGenerator.generateName()
    MainPreference.getKv().encode("InterProcessYBoardDeviceId", deviceIdNew)
    LogUtils.logVerbose("create new device id: $deviceIdNew")
    return deviceIdNew
}
