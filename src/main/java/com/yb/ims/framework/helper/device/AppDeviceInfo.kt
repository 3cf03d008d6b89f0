package com.yb.ims.framework.helper.device

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.framework.util.datetime.formatIso8601Utc
import com.yb.ims.framework.util.getDeviceId
import kotlinx.serialization.Serializable

/**
 * Data class representing information about an app and its environment.
 *
 * This data class encapsulates various pieces of information about the device, the operating system, app build details, and app version.
 * It serves as a structured representation of app-related metadata.
 *
 * @param osVersion The version of the operating system.
 * @param osApiLevel The API level of the operating system.
 * @param osName The name of the operating system.
 * @param device The device model or name.
 * @param model The product model.
 * @param manufacturer The manufacturer of the device.
 * @param deviceId Unique identifier for the device.
 * @param screenSize Size of the device's screen (e.g., "Width x Height").
 * @param screenDensity Density of the device's screen.
 * @param screenOrientation Current orientation of the device's screen.
 * @param packageName The package name of the app.
 * @param builder The builder of the app build.
 * @param versionCode The version code of the app.
 * @param versionName The version name of the app.
 * @param buildTime The time when the app build was created, formatted as an ISO 8601 UTC string.
 * @param buildGitHash The Git commit hash associated with the app build.
 */
@Serializable
data class AppDeviceInfo(
    val osName: String,
    val osVersion: String,
    val osApiLevel: Int,
    val device: String,
    val model: String,
    val manufacturer: String,
    val deviceId: String,
    val screenSize: String,
    val screenDensity: Float,
    val screenOrientation: String,
    val packageName: String,
    val builder: String,
    val versionCode: Int,
    val versionName: String,
    val buildTime: String,
    val buildGitHash: String
) {
    /** The combined version of the app as a formatted string */
    val version: String
        get() = "$versionName.$versionCode"

    /** Converts the AppDeviceInfo object to a formatted string representation. */
    override fun toString(): String {
        // Replaces the generated data class toString, so logs show this block instead of the
        // one-line form. The combined version is not printed, only its name and code parts. Each
        // entry ends with a newline, including the last.
        return buildString {
            append("--------- Device Info\n")
            append("OS Name: $osName\n")
            append("OS Version: $osVersion\n")
            append("OS API Level: $osApiLevel\n")
            append("Device: $device\n")
            append("Model (product): $model\n")
            append("Manufacturer: $manufacturer\n")
            append("Device ID: $deviceId\n")
            append("Screen Size: $screenSize\n")
            append("Screen Density: $screenDensity\n")
            append("Screen orientation: $screenOrientation\n")
            // Values below this header come from YBoardBuildConfig and are fixed per build. Those
            // above are read from the device when the instance is made.
            append("--------- Build Info\n")
            append("Package Name: $packageName\n")
            append("Builder: $builder\n")
            append("Version Code: $versionCode\n")
            append("Version Name: $versionName\n")
            append("Build Time: $buildTime\n")
            append("Build Git Hash: $buildGitHash\n")
        }
    }

    /**
     * Factory alias for the Context constructor; both build the same values.
     */
    companion object {
        /** Creates an AppDeviceInfo instance based on the provided Context. */
        fun fromContext(context: Context): AppDeviceInfo {
            // Delegates to the Context constructor, so every value is read at call time. Screen
            // size and orientation describe the display at that moment: a phone reporting
            // 1080x2400 in portrait gives "2400x1080" once rotated.
            return AppDeviceInfo(context)
        }

        /** The same values, for the crash report (its version and its text block). */
        fun getSimplifiedInfo(context: Context): AppDeviceInfo = fromContext(context)

        /** The text block of toString, put in front of uploaded and exported logs. */
        fun getDeviceInfo(context: Context): String = fromContext(context).toString()
    }

    /**
     * Initializes an AppDeviceInfo instance with device and build information.
     *
     * @param context The Android context used to retrieve device and build information.
     */
    constructor(context: Context) : this(
        osName = Build.DISPLAY,
        osVersion = "${System.getProperty("os.version")} (${Build.VERSION.INCREMENTAL})",
        osApiLevel = Build.VERSION.SDK_INT,
        device = Build.DEVICE,
        model = "${Build.MODEL} (${Build.PRODUCT})",
        manufacturer = Build.MANUFACTURER.lowercase(),
        deviceId = getDeviceId(),
        screenSize = "${context.resources.displayMetrics.widthPixels}x${context.resources.displayMetrics.heightPixels}",
        screenDensity = context.resources.displayMetrics.density,
        screenOrientation = when (context.resources.configuration.orientation) {
            // Only these three constants get names. Any other value the configuration reports
            // falls to "unknown", which stays distinct from the platform's own "undefined".
            Configuration.ORIENTATION_LANDSCAPE -> "landscape"
            Configuration.ORIENTATION_PORTRAIT -> "portrait"
            Configuration.ORIENTATION_UNDEFINED -> "undefined"
            else -> "unknown"
        },
        packageName = YBoardBuildConfig.applicationId,
        builder = YBoardBuildConfig.builder,
        versionCode = YBoardBuildConfig.versionCode,
        versionName = YBoardBuildConfig.versionName,
        buildTime = formatIso8601Utc(YBoardBuildConfig.buildTimestamp),
        buildGitHash = YBoardBuildConfig.buildCommitHash
    )
}
