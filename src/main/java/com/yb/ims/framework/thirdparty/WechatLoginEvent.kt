/*
 * Carries a WeChat login result's code and state, either of which may be null.
 */
package com.yb.ims.framework.thirdparty

data class WechatLoginEvent(
    val code: String?,
    val state: String?
)
