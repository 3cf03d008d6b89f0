/*
 * Holds the key names of remotely delivered app settings and a serializable model for the home
 * event banner. HomeEventBanner.get reads that setting's JSON through YConfigService and falls
 * back to a disabled default when the string is empty or fails to parse. Visibility checks combine
 * network availability, the enabled flag and non-empty URLs or title. The home banner is shown
 * once per eventKey only if callers invoke recordHomeBannerShown after showing it, since that
 * writes the preference flag canShowHomeBanner reads. enterEventPage checks login when required
 * and then opens eventPage as a VIEW intent.
 */
package com.yb.mobile.service.config

import android.content.Intent
import android.net.Uri
import com.yb.ims.framework.MainPreference
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.framework.util.network.isNetworkAvailable
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.utils.LogUtils
import com.yb.mobile.store.login.requireLoginWithDefaults
import com.yb.mobile.utils.AppManager
import kotlinx.serialization.Serializable

object YConfig {

    /** APP动态配置项-快速模板 */
    const val quick_template = "quick_template"

    /** APP动态配置项-管理员账户列表 */
    const val admin_users = "admin_users"

    /** APP动态配置项-所有智能体配置（android平台） */
    const val all_ai_config_android = "all_ai_config_android"

    /** APP动态配置项-智能体推荐配置 */
    @Deprecated("已废弃")
    const val all_ai_recommend_config = "all_ai_recommend_config"

    /** APP动态配置项-测试环境 sid */
    const val test_sid_key = "test_sid_key"

    /** APP动态配置项-线上环境 sid */
    const val test_sid_key_online = "test_sid_key_online"

    /** APP动态配置项-bridge android 版本号 **/
    const val bridge_version_map_android = "bridge_version_map_android"

    /** APP动态配置项-禁用用户词典上传 **/
    const val disable_user_dict_upload = "disable_user_dict_upload"

    /** APP动态配置项-所有智能体场景信息（android平台） */
    const val all_ai_scene_info_android = "all_ai_scene_info_android"

    /** APP动态配置项-智能体配置 */
    const val char_agent_config = "char_agent_config"

    /** APP动态配置项-首页活动Banner */
    const val home_event_banner = "home_event_banner"

    // -----------------------------------------------------------------------------------------------------------------

    /**
     * APP动态配置 首页活动Banner
     */
    @Serializable
    data class HomeEventBanner(
        val enabled: Boolean = false,
        val eventKey: String = "",
        val eventNeedLogin: Boolean = true,
        val eventPage: String = "",
        val homeBannerUrl: String = "",
        val mineBannerUrl: String = "",
        val buttonTitle: String = ""
    ) {

        /** 是否显示活动按钮 */
        fun canShowButton(): Boolean {
            // The button needs both the flag and a title, so an enabled banner with an empty
            // buttonTitle shows no button.
            return enabled && buttonTitle.isNotEmpty()
        }

        /** 是否显示首页活动Banner */
        fun canShowHomeBanner(): Boolean {
            // An offline device gets false before the preference is read, so an unshown banner
            // stays unmarked and can appear later.
            if (!AppManager.application.isNetworkAvailable()) {
                return false
            }
            // 首页活动Banner已显示过则不再显示
            val hasShowed = MainPreference.instance.decodeBool(
                "home_banner_shown_${eventKey}",
                false
            )
            if (hasShowed) {
                return false
            }
            // This is reached only when online and not yet shown for this eventKey, and it still
            // needs a non-empty URL.
            return enabled && homeBannerUrl.isNotEmpty()
        }

        /** 是否显示我的活动Banner */
        fun canShowMineBanner(): Boolean {
            if (!AppManager.application.isNetworkAvailable()) {
                return false
            }
            // Unlike the home banner, this has no shown-once flag and can appear every time.
            return enabled && mineBannerUrl.isNotEmpty()
        }

        /** 记录首页活动Banner已显示 */
        fun recordHomeBannerShown() {
            // Writes the same key canShowHomeBanner reads, so later calls for this eventKey return
            // false.
            MainPreference.instance.encode(
                "home_banner_shown_${eventKey}",
                true
            )
        }

        /** 进入活动页面 */
        fun enterEventPage() {
            val context = AppManager.application
            try {
                if (eventNeedLogin) {
                    // If login is still not satisfied, the method returns and the page is not
                    // opened.
                    if (!requireLoginWithDefaults(context)) {
                        return
                    }
                }
                // An empty eventPage opens nothing, even after a successful login check.
                if (eventPage.isNotEmpty()) {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(eventPage)
                    )
                    // The context is the application, not an Activity, and starting an activity
                    // from it needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                // Failures such as no app handling the URI are only printed, and the call returns
                // normally.
                e.printStackTrace()
            }
        }

        companion object {

            fun get(): HomeEventBanner {
                return try {
                    // The literal key is the same string as the home_event_banner constant.
                    YConfigService.getConfigString(
                        key = "home_event_banner",
                        def = ""
                    ).let { jsonString ->
                        if (jsonString.isEmpty()) {
                            // The default has enabled false, so every canShow check on it returns
                            // false.
                            HomeEventBanner()
                        } else {
                            yJson.decodeFromString<HomeEventBanner>(
                                string = jsonString
                            ).also { value ->
                                LogUtils.logVerbose("[YConfigService] getConfig() home_event_banner = $value")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // A malformed JSON string is reported and replaced by the disabled default
                    // instead of throwing to the caller.
                    Umeng.reportException(e, "[YConfigService] 读取出错")
                    HomeEventBanner()
                }
            }
        }
    }
}

/** The config keys of YConfig ([configKeys]), as the debug page reads them. */
fun getConfigKeys(): List<String> = configKeys
