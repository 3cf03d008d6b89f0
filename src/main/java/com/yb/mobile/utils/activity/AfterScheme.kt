/*
 * Launches an intent URI for the primary or secondary scheme when the one asked for is set.
 * Otherwise it launches the fallback scheme, but only when the top task holds at most two
 * activities or no task is reported. Callers set primaryScheme and secondaryScheme before calling
 * openScheme. launchScheme parses the string as an intent URI, limits it to this application's
 * package, starts it in a new task and logs failures instead of throwing.
 */
package com.yb.mobile.utils.activity

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.LogUtils
import com.yb.mobile.utils.AppManager

/**
 * scheme跳转管理器
 * 支持主scheme、次级scheme和默认scheme
 *
 * @param activity 当前Activity
 * @param fallbackScheme 默认scheme
 */
class AfterScheme(
    private val activity: Activity,
    private var fallbackScheme: String? = null
) {
    // 主scheme
    var primaryScheme: String? = null

    // 次级scheme
    var secondaryScheme: String? = null

    /**
     * 根据参数打开对应的scheme
     * @param isPrimary true-打开主scheme, false-打开次级scheme
     */
    fun openScheme(isPrimary: Boolean) {
        // Only the scheme matching isPrimary is tried: with isPrimary true and an empty primary, a
        // set secondary is ignored and control falls through to the fallback check.
        when {
            // 尝试打开对应的scheme
            isPrimary && !primaryScheme.isNullOrEmpty() -> {
                launchScheme(primaryScheme!!)
                return
            }

            !isPrimary && !secondaryScheme.isNullOrEmpty() -> {
                launchScheme(secondaryScheme!!)
                return
            }
        }

        // 二级都没有查到，判断当前任务栈activity数量是否小于等于2个
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the top task is requested; for example, 3 activities there block the fallback and 2
        // allow it.
        val tasks = activityManager.getRunningTasks(1)

        // 如果任务栈中activity数量大于两个，不拉起默认scheme
        val shouldOpenDefaultScheme = tasks.isEmpty() || tasks[0].numActivities <= 2

        // 如果默认scheme存在并且上面条件允许，则拉起
        if (shouldOpenDefaultScheme) {
            if (!fallbackScheme.isNullOrEmpty()) {
                launchScheme(fallbackScheme!!)
            }
        }
    }

    /**
     * 启动scheme
     */
    private fun launchScheme(schemeUri: String) {
        // Parse or start failures are caught and logged here, so a bad scheme never reaches
        // openScheme's caller.
        try {
            // 1. 创建Intent
            val intent = Intent.parseUri(schemeUri, Intent.URI_INTENT_SCHEME).apply {
                // 2. 设置必要的Flags
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                // 3. 设置包名（确保是打开自己的APP）
                setPackage(AppManager.application.packageName)
            }

            // 4. 启动Activity
            activity.startActivity(intent)
            LogUtils.d("open scheme成功: $schemeUri")
        } catch (e: Exception) {
            LogUtils.e("open scheme失败: ${e.message}")
        }
    }

    companion object
}
