/*
 * Character preset where name and role share one default and icon is required.
 */
package com.yb.mobile.biz.agents

import kotlinx.serialization.Serializable

@Serializable
data class CharAgentInfo(
    val name: String = "我的副本",
    val role: String = "我的副本",
    val desc: String = "",
    val icon: String
)
