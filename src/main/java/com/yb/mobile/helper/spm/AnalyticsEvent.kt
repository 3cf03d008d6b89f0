package com.yb.mobile.helper.spm

/**
 * 埋点事件数据类
 */
data class AnalyticsEvent(
    val scene: String? = null,
    val data: Any? = null,
    val timestamp: Long = 0
)
