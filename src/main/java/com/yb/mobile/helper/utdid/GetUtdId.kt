/*
 * Returns a device identifier that stays the same across calls by saving the first generated value
 * in MMKV under a single key and reading it back afterwards.
 */
package com.yb.mobile.helper.utdid

import android.text.TextUtils
import com.yb.ims.framework.MainPreference
import com.yb.ims.utils.LogUtils
import com.yb.ims.utils.SecureFilenameGenerator

/**
 * 读取已保存的设备标识；没有时用安全Filename生成器生成新的设备标识并保存
 */
fun getDeviceId(): String {
    val spDeviceId =
        MainPreference.mmkv().decodeString("InterProcessYBoardDeviceId", "") as String

    // An empty saved string counts as no id, so a fresh one is generated.
    if (!TextUtils.isEmpty(spDeviceId)) {
        LogUtils.log("get existed device id: $spDeviceId")
        return spDeviceId
    }

    val newDeviceId = SecureFilenameGenerator.generateName()
    MainPreference.mmkv().encode("InterProcessYBoardDeviceId", newDeviceId)
    LogUtils.log("create new device id: $newDeviceId")
    return newDeviceId
}
