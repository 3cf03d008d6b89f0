package com.yb.mobile.biz.agents

import com.yb.mobile.repository.db.TextAiAgentInfoE
import kotlinx.serialization.Serializable

/**
 * 文字AI助手信息数据类
 *
 * 使用@Serializable注解支持kotlinx.serialization库进行序列化/反序列化
 *
 * @property appId AI应用ID，用于标识特定的AI助手
 * @property code 应用代码
 * @property name AI助手名称
 * @property questionList 问题列表
 */
@Serializable
data class TextAiAgentInfo(
    val appId: String? = null,
    val code: String? = null,
    val name: String? = null,
    val questionList: List<String>? = null,
) {
    /**
     * 将数据传输对象转换为数据库实体
     */
    fun toEntity(): TextAiAgentInfoE {
        // The id is appId parsed as a number: null, empty or non-numeric appId gives 0.
        return TextAiAgentInfoE(
            id = this.appId?.toLongOrNull() ?: 0L,
            name = this.name ?: "",
            appId = this.appId ?: "",
            code = this.code ?: ""
        )
    }
}
