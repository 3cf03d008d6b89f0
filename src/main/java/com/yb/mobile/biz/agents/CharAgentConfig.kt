/*
 * Describes a set of character agents and builds the async generate request for one of them. A
 * caller picks a CharAgentInfo, usually from agents, and passes it to getRequest on the same
 * config, whose agentId becomes the request's appId. The reply flag chooses between two fixed
 * reply-type strings, while r1, text and imageId pass through as described inside getRequest.
 * Gender and persona prompt are read from the shared userCharacter state at the moment getRequest
 * runs, so the same call can yield different params if that state changes between calls.
 */
package com.yb.mobile.biz.agents

import com.yb.mobile.store.character.userCharacter
import com.yb.oneapi.youngboardserver.AiAsyncInputGenerateRequest
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates a serializer for this class; agentId and agents have no
 * defaults, so decoding fails unless both are present, while each CharAgentInfo may omit
 * everything except icon.
 */
@Serializable
data class CharAgentConfig(
    val agentId: String,
    val agents: List<CharAgentInfo>
) {
    /**
     * Holds the shared fallback config, created once when the companion object is first
     * initialized.
     */
    companion object {
        @JvmField
        val defaultConfig = CharAgentConfig(
            agentId = "YOUR_AGENT_ID",
            agents = listOf(
                CharAgentInfo(
                    name = "夸夸甜妹",
                    role = "夸夸甜妹",
                    desc = "你也太棒了吧",
                    icon = "https://mdn.alipayobjects.com/huamei_hxvoxc/afts/img/A*3ivZQbHoVHcAAAAAAAAAAAAAemb5AQ/original",
                ),
                CharAgentInfo(
                    name = "毒舌怼姐",
                    role = "毒舌怼姐",
                    desc = "怼怼更健康",
                    icon = "https://mdn.alipayobjects.com/huamei_hxvoxc/afts/img/A*EbXxQbfVjX4AAAAAAAAAAAAAemb5AQ/original"
                ),
                CharAgentInfo(
                    name = "职场达人",
                    role = "职场高情商",
                    desc = "情商爆表, 社交无敌",
                    icon = "https://mdn.alipayobjects.com/huamei_hxvoxc/afts/img/A*YDfBQaDmRFYAAAAAAAAAAAAAemb5AQ/original"
                ),
                CharAgentInfo(
                    name = "宫斗娘娘",
                    role = "宫斗娘娘",
                    desc = "臣妾做不到啊",
                    icon = "https://mdn.alipayobjects.com/huamei_hxvoxc/afts/img/A*vZeySqt12wQAAAAAAAAAAAAAemb5AQ/original"
                ),
                CharAgentInfo(
                    name = "吾皇万岁",
                    role = "吾皇万岁",
                    desc = "我就是来当皇帝的",
                    icon = "https://mdn.alipayobjects.com/huamei_hxvoxc/afts/img/A*Fg5OTKT8T8wAAAAAAAAAAAAAemb5AQ/original",
                ),
                CharAgentInfo(
                    name = "古风小生",
                    role = "古风小生",
                    desc = "才情出众, 谦谦君子",
                    icon = "https://mdn.alipayobjects.com/huamei_hxvoxc/afts/img/A*RR09TbzSbyAAAAAAAAAAAAAAemb5AQ/original",
                ),
            )
        )

    }

    /**
     * The request always uses appType "chat" and sends info.role, not info.name. sessionId defaults
     * to null.
     */
    fun getRequest(
        info: CharAgentInfo,
        reply: Boolean,
        r1: Boolean,
        text: String,
        imageId: String?,
        sessionId: String? = null,
    ): AiAsyncInputGenerateRequest {
        // params is a map whose values are all strings. r1 is sent as the text
        // "true" or "false". A null or empty gender becomes "未知", and a missing user character
        // sends an empty prompt. A null imageId leaves both image fields null; otherwise both
        // carry the same id.
        return AiAsyncInputGenerateRequest(
            appId = agentId,
            appType = "chat",
            params = mapOf(
                "ime_reply_question" to text,
                "ime_reply_type" to if (reply) "回复" else "润色",
                "ime_reply_isr1" to "$r1",
                "ime_reply_gender" to (userCharacter?.value?.gender?.ifEmpty { "未知" } ?: "未知"),
                "ime_reply_per_prompt" to (userCharacter?.value?.toReadableString() ?: ""),
                "ime_reply_set_role" to info.role
            ),
            images = if (imageId != null) mapOf("currentChatImage" to imageId)
            else null,
            imageIdList = if (imageId != null) listOf(imageId) else null,
            sessionId = sessionId
        )
    }
}
