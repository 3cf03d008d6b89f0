/*
 * Sends the view model's current pet name as the account's user name, together with the log
 * context's device id, and logs the reply; any exception is only logged, so callers get no failure
 * signal.
 */
package com.yb.mobile.viewmodel

import com.alipay.mobile.common.logging.api.LoggerFactory
import com.yb.ims.utils.LogUtils
import com.yb.oneapi.youngboardserver.updateUserName

internal fun updateNickname(accountId: String, instance: MobileViewModel) {
    try {
        val deviceId = LoggerFactory.getLogContext().deviceId
        val updateUserName = updateUserName(accountId, deviceId,
            instance.petName.value
        )
        LogUtils.logInfo("updateUsername $updateUserName")
    } catch (e: Exception) {
        com.yb.ims.utils.LogUtils.logException(e)
    }
}
