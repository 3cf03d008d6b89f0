/*
 * Holds build metadata in mutable process-wide fields with defaults, readable from anywhere and
 * reassignable. getBuildInfo snapshots the current values into a string map, so later
 * reassignments don't change a map already returned.
 */
package com.yb.ims.framework.config

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object YBoardBuildConfig {
    var applicationId: String = "com.yb.ims"
    var buildType: String = "release"
    var versionCode: Int = 1
    var versionName: String = "0.0.1"
    var builder: String = "builder.user"
    var buildBranch: String = ""
    var buildCommitMessage: String = ""
    var buildCommitHash: String = ""
    var buildGitRepo: String = ""
    /**
     * Milliseconds since the epoch, as passed to Date; the default 0 formats as the epoch start
     * shifted eight hours.
     */
    var buildTimestamp: Long = 0L
    var buildVersionName: String = ""
    var debug: Boolean = false
    var dingtalkShareAppId: String = ""
    
    /** 版本号 */
    val versionString: String
        get() = "${versionName}.${versionCode}"
    
    /** 获取格式化的构建信息 */
    fun getBuildInfo(): Map<String, String> {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads.
        return mapOf(
            "DEBUG" to debug.toString(),
            "APPLICATION_ID" to applicationId,
            "BUILD_TYPE" to buildType,
            "VERSION_CODE" to versionCode.toString(),
            "VERSION_NAME" to versionName,
            "BUILDER" to builder,
            "BUILD_BRANCH" to buildBranch,
            "BUILD_COMMIT_MESSAGE" to buildCommitMessage,
            "BUILD_COMMIT_HASH" to buildCommitHash,
            "BUILD_GIT_REPO" to buildGitRepo,
            "BUILD_TIMESTAMP" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).apply {
                // A fixed offset makes the output independent of the device's default time zone.
                timeZone = TimeZone.getTimeZone("GMT+8")
            }.format(Date(buildTimestamp)),
            "BUILD_VERSION_NAME" to buildVersionName,
            "DINGTALK_SHARE_APP_ID" to dingtalkShareAppId
        )
    }
}
