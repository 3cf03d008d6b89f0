/*
 * Maps third-party login platform keys to Chinese display names; an unknown key, such as "qq", is
 * returned unchanged as its own label.
 */
package com.yb.mobile.store.login

/**
 * 目前支持的第三方登录类型
 */
object ThirdPartyLoginPlatform {

    fun toDisplayName(platform: String): String {
        return when (platform) {
            "wechat" -> {
                "微信"
            }

            "alipay" -> {
                "支付宝"
            }
            "douyin" -> {
                "抖音"
            }
            "weibo" -> {
                "微博"
            }
            else -> platform
        }
    }
}
