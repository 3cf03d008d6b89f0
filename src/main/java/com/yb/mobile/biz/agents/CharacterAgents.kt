/*
 * Builds a fixed table of character agents keyed by short role keys, each holding four request
 * builders. Each builder takes agent info, text and an optional image, and packs the text, the
 * reply-or-polish mode, the R1 flag, the current user's gender and profile, and the role into a
 * chat request for info.appId.
 */
package com.yb.mobile.biz.agents

import com.yb.mobile.store.character.userCharacter
import com.yb.oneapi.youngboardserver.AiAsyncInputGenerateRequest

/**
 * The "mine" entry passes an empty name, so its requests send an empty role.
 */
val characterAgents: Map<String, AgentInfoSet> = mapOf(
    Pair("mine", createAgentInfoSet("")),
    Pair("love", createAgentInfoSet("暖心学长")),
    Pair("praise", createAgentInfoSet("夸夸甜妹")),
    Pair("zhenhuan", createAgentInfoSet("宫斗娘娘")),
    Pair("digg", createAgentInfoSet("毒舌怼姐")),
)

fun getCharacterAgent(role: String, isReply: Boolean, isR1: Boolean): AgentInfo {
    // userCharacter is read each time the lambda runs, so later profile changes reach later
    // requests.
    return AgentInfo(TextAiAgentInfo("202505AP0Oa300402875")) { info, text, image ->
        val param = mapOf(
            "ime_reply_question" to text,
            "ime_reply_type" to if (isReply) "回复" else "润色",
            "ime_reply_isr1" to isR1.toString(),
            "ime_reply_gender" to (userCharacter?.value?.gender?.takeIf { it.isNotEmpty() } ?: "未知"),
            "ime_reply_per_prompt" to (userCharacter?.value?.toReadableString() ?: ""),
            "ime_reply_set_role" to role,
        )

        // With no image, both image fields stay null; with one, the same value fills both.
        AiAsyncInputGenerateRequest(
            appId = info.appId,
            appType = "chat",
            params = param,
            images = image?.let { mapOf("currentChatImage" to it) },
            imageIdList = image?.let { listOf(it) },
        )
    }
}

/**
 * Slots: agent and r1Agent polish, replyAgent and replyR1Agent reply; the R1 ones set the R1 flag.
 */
fun createAgentInfoSet(name: String): AgentInfoSet {
    // Only the display name gets this fallback; getCharacterAgent still receives the raw name.
    val realName = name.ifEmpty { "我的副本" }
    return AgentInfoSet(
        name = realName,
        agent = getCharacterAgent(name, false, false),
        r1Agent = getCharacterAgent(name, false, true),
        replyAgent = getCharacterAgent(name, true, false),
        replyR1Agent = getCharacterAgent(name, true, true)
    )
}
