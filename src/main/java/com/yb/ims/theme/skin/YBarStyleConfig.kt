/*
 * Serializable input bar style whose fields are all optional. It has a shared default and a merge
 * that overlays another config on this one.
 */
package com.yb.ims.theme.skin

import com.yb.ims.theme.style.common.YBoxStyle
import com.yb.ims.theme.style.common.YBoxStyleWithImage
import kotlinx.serialization.Serializable

/**
 * # 输入区配置 
 */
@Serializable
data class YBarStyleConfig(
    // 输入条 背景
    val bg: YBoxStyleWithImage? = null,
    // 组成字体样式
    val compositionFont: String? = null,
    // 候选字体样式
    val candidateFont: String? = null,
    val candidateCommentFont: String? = null,
) {
    companion object {
        @JvmField
        val default = YBarStyleConfig(
            bg = YBoxStyleWithImage.default.copy(YBoxStyle.default.copy("bg"))
        )

        fun getDefault(): YBarStyleConfig = default
    }

    fun merge(obj: YBarStyleConfig?): YBarStyleConfig {
        // Fields that are non-null in obj replace this one's. Only bg is combined through
        // YBoxStyleWithImage.merge, and only when both sides have a bg. A null obj yields a copy
        // equal to this, and if this.candidateFont is "a" while obj's is null, the result keeps
        // "a".
        val value = this.copy(
            bg = if (obj?.bg == null) this.bg else this.bg?.merge(obj.bg) ?: obj.bg,
            compositionFont = obj?.compositionFont?: this.compositionFont,
            candidateFont = obj?.candidateFont?: this.candidateFont,
            candidateCommentFont = obj?.candidateCommentFont?: this.candidateCommentFont
        )
        return value
    }
}
