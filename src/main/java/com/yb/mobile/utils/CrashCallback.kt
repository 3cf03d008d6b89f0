package com.yb.mobile.utils

import com.umeng.umcrash.UMCrashCallback
import com.yb.ims.framework.config.YBoardBuildConfig

/**
 * Registered with UMCrash once the services are up; the string returned is attached to each crash
 * report: the app's version.
 */
class CrashCallback : UMCrashCallback {
    override fun onCallback(): String {
        return YBoardBuildConfig.versionString
    }
}
