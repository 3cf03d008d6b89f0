/*
 * Holds a user's self-described profile as a serializable value whose fields all default to empty,
 * and renders it as labelled text that shows a placeholder for each unset field.
 */
package com.yb.mobile.store.character

import kotlinx.serialization.Serializable

@Serializable
data class UserCharacter(
    val gender: String = "",
    val age: String = "",
    val constellation: String = "",
    val mbti: String = "",
    val hobbies: List<String> = emptyList(),
    val tags: List<String> = emptyList(),
    val additionalInfo: String = ""
) {
    /**
     * Only the four single-value fields are checked, so a profile holding just hobbies, tags or
     * additional info still counts as not set.
     */
    fun isNotSet(): Boolean {
        return gender.isEmpty() && age.isEmpty() && constellation.isEmpty() && mbti.isEmpty()
    }

    fun toReadableString(): String {
        // trimIndent strips the shared leading indentation, so each line starts at its label.
        return """
        性别: ${if (gender.isEmpty()) "未设置" else gender}
        年龄: ${if (age.isEmpty()) "未设置" else age}
        星座: ${if (constellation.isEmpty()) "未设置" else constellation}
        MBTI: ${if (mbti.isEmpty()) "未设置" else mbti}
        爱好: ${if (hobbies.isEmpty()) "未设置" else hobbies.joinToString(", ")}
        标签: ${if (tags.isEmpty()) "未设置" else tags.joinToString(", ")}
        附加信息: ${additionalInfo.ifEmpty { "未设置" }}
    """.trimIndent()
    }
}
