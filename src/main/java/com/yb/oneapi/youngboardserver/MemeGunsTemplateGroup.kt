/*
 * Serializable named group of MemeGunsTemplate entries; the name and the list are both nullable
 * and default to null.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

@Serializable
data class MemeGunsTemplateGroup(
    /**
     * 模板组名称
     */
    val groupName: String? = null,

    /**
     * 模板列表：该组下的模板
     */
    val templateList: List<MemeGunsTemplate>? = null,
)
