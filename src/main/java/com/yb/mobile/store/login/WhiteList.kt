/*
 * Decides whether a user id counts as an admin and handles hidden command strings. isAdminUser
 * reads a JSON list of ids from the remote config key admin_users, and the other two functions
 * rely on it. whiteListLogicCheck tries the fixed gateway commands first, then tries the input as
 * a LoginUser.
 */
package com.yb.mobile.store.login

import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.framework.util.serialization.yJson
import com.yb.oneapi.youngboardserver.LoginUser
import com.yb.ims.utils.LogUtils
import com.yb.mobile.R
import com.yb.mobile.service.config.YConfigService
import com.yb.mobile.utils.AppManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * 判断是否为白名单用户
 */
fun isAdminUser(userId: String?): Boolean {
    // If decoding throws, the error is reported and the list is empty, so only the debug flag can
    // still grant admin.
    val adminUsers = try {
        val adminUserJson = YConfigService.getConfigString("admin_users", "")
        if (adminUserJson.isNotEmpty()) {
            yJson.decodeFromString(
                ListSerializer(String.serializer()),
                adminUserJson
            ).also {
                LogUtils.logVerbose("[YConfigService] getConfig() admin_users = $it")
            }
        } else {
            emptyList<String>()
        }
    } catch (e: Exception) {
        Umeng.reportException(e, "[YConfigService] 读取出错")
        emptyList()
    }
    // In a debug build every id, even null, passes; otherwise a null id never matches.
    return adminUsers.contains(userId) || YBoardBuildConfig.debug
}

/**
 * 当前登录用户是否为白名单用户
 */
fun isCurrentUserWhiteListed(): Boolean {
    val userId = loginUserStore?.value?.id
    return isAdminUser(userId)
}

/**
 * 将输入的指令串判断是否为白名单操作口令
 */
suspend fun whiteListLogicCheck(string: String): Boolean {
    // Toasts are shown from the main dispatcher. Each command writes or clears
    // RUNTIME_GATEWAY_ENVIRONMENT and returns true without reaching the JSON path.
    return withContext(Dispatchers.Main) {
        when(string){
            "*#pre#*" -> {
                val url = "https://mobilegwpre.alipay.com/mgw.htm"
                MainPreference.mmkv().encode("RUNTIME_GATEWAY_ENVIRONMENT", url)
                AppManager.showToastResId(R.string.switch_gw_env_done)
                return@withContext true
            }
            "*#online#*" -> {
                val url = "https://mobilegw.alipay.com/mgw.htm"
                MainPreference.mmkv().encode("RUNTIME_GATEWAY_ENVIRONMENT", url)
                AppManager.showToastResId(R.string.switch_gw_env_done)
                return@withContext true
            }
            "*#reset#*" -> {
                MainPreference.mmkv().removeValueForKey("RUNTIME_GATEWAY_ENVIRONMENT")
                AppManager.showToastResId(R.string.reset_gw_env_done)
                return@withContext true
            }
            else -> {
                // continue
            }
        }
        // Other input is parsed as a LoginUser and stored as the logged-in user only if its id
        // passes isAdminUser; parse errors fall through to false.
        try {
            val user = yJson.decodeFromString(LoginUser.serializer(), string)
            if (isAdminUser(user?.id)) {
                loginUserStore?.setData(user)
                AppManager.showToast("已设置登录信息")
                return@withContext true
            }
        } catch (th: Throwable) {
            LogUtils.logInfo("未通过特殊校验")
        }
        return@withContext false
    }
}
