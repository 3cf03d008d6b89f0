/*
 * Holds padding for each side, where null means unset, so that partial values can be layered onto
 * a base such as default.
 */
package com.yb.ims.theme.style.common

import kotlinx.serialization.Serializable

@Serializable
data class YPaddingValue(
    val left: Float? = null,
    val top: Float? = null,
    val right: Float? = null,
    val bottom: Float? = null
) {
    companion object {
        val default = YPaddingValue(
            left = 0f,
            top = 0f,
            right = 0f,
            bottom = 0f
        )
    }

    /**
     * Each side comes from obj when it is non-null; for example, merging YPaddingValue(top = 4f)
     * into default gives 0, 4, 0, 0.
     */
    fun merge(obj: YPaddingValue?): YPaddingValue =
        YPaddingValue(
            left = obj?.left ?: left,
            top = obj?.top ?: top,
            right = obj?.right ?: right,
            bottom = obj?.bottom ?: bottom
        )
}
