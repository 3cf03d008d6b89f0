/*
 * A closed set of input-method pages, told apart in JSON by a "type" field whose value comes from
 * each subclass's @SerialName, such as "keyboard" or "ask_search". Fixed pages are data objects,
 * and AI pages are data classes that carry the input, scene, image Uri and ResponseState. The
 * flags requiresAuth, allowAddition and focusBack are @Transient, so they never go into JSON and
 * each subclass sets them only through its superclass call.
 */
package com.yb.mobile.biz.navigation.imspage

import com.yb.mobile.utils.compose.hooks.ResponseState
import com.yb.oneapi.youngboardserver.AiAsyncInputResultQueryResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json

@Serializable
sealed class YBoardImsPage(
    @Transient val requiresAuth: Boolean = false,
    /**
     * 如果为 true, 则在顶部工具栏可见, 且移除键盘可见
     */
    @Transient open val allowAddition: Boolean = false,

    /**
     * 返回后是否聚焦输入框
     */
    @Transient val focusBack: Boolean = false
) {
    companion object {
        /**
         * Shared Json configuration for encoding and decoding pages, so the discriminator name
         * matches on both sides.
         */
        val json = Json {
            // The page type is written as a "type" property beside the fields, for example
            // {"type":"link","text":"..."}.
            classDiscriminator = "type"
            // Unknown properties are skipped on decode instead of failing, so fields added later
            // do not break reading.
            ignoreUnknownKeys = true
        }
    }

    /**
     * 默认键盘
     */
    @Serializable
    @SerialName("keyboard")
    data object Keyboard : YBoardImsPage(allowAddition = true)

    /**
     * 工具栏
     */
    @Serializable
    @SerialName("menu")
    data object Menu : YBoardImsPage()

    /**
     * Emoji 键盘
     */
    @Serializable
    @SerialName("emoji")
    data object Emoji : YBoardImsPage(focusBack = true)

    /**
     * 颜文字键盘
     */
    @Serializable
    @SerialName("kaomoji")
    data object Kaomoji : YBoardImsPage(focusBack = true)

    /**
     * AI 点灯键盘
     */
    @Serializable
    @SerialName("light_board")
    data object LightBoard : YBoardImsPage(focusBack = true)

    /**
     * AI 问搜
     */
    @Serializable
    @SerialName("ask_search")
    data class AskSearch(
        val input: String,
        val r1: Boolean,
        val isCache: Boolean,
        val response: ResponseState<AiAsyncInputResultQueryResult>
    ) : YBoardImsPage(allowAddition = true) {
        /**
         * Because allowAddition is open, every read after construction returns this value,
         * including reads made through the base type, so this override and not the constructor
         * argument decides the flag.
         */
        @Transient
        override val allowAddition: Boolean = true
    }


    /**
     * AI 点灯
     */
    @Serializable
    @SerialName("all_ai")
    data class AllAi(
        val r1: Boolean,
        val scene: String,
        val response: ResponseState<AiAsyncInputResultQueryResult>,
        /**
         * 键盘截图真实本地 Uri 地址
         */
        val image: String? = null,
        val requestId: String = "",
    ) : YBoardImsPage(allowAddition = true) {
        /**
         * Same as in AskSearch: this override is what readers of allowAddition see.
         */
        @Transient
        override val allowAddition: Boolean = true
    }

    /**
     * DeepSeek 回答
     */
    @Serializable
    @SerialName("deepseek")
    data class Deepseek(
        val response: ResponseState<AiAsyncInputResultQueryResult>,
        /**
         * 键盘截图真实本地 Uri 地址
         */
        val image: String? = null
    ) : YBoardImsPage(allowAddition = true) {
        /**
         * Same as in AskSearch: this override is what readers of allowAddition see.
         */
        @Transient
        override val allowAddition: Boolean = true
    }


    /**
     * 皮肤
     */
    @Serializable
    @SerialName("skin")
    data object Skin : YBoardImsPage(focusBack = true)

    /**
     * 自定义工具栏
     */
    @Serializable
    @SerialName("toolbar_diy")
    data object ToolbarDiy : YBoardImsPage(focusBack = true)


    /**
     * 我的表情
     */
    @Serializable
    @SerialName("my_emoticons")
    data object MyEmoticons : YBoardImsPage(focusBack = true)

    /**
     * 我的表情搜索
     */
    @Serializable
    @SerialName("my_emoticons_search")
    data object MyEmoticonsSearch : YBoardImsPage(focusBack = true)

    /**
     * 键盘选择
     */
    @Serializable
    @SerialName("kbd_selection")
    data object KbdSelection : YBoardImsPage(focusBack = true)


    /**
     * 链接
     */
    @Serializable
    @SerialName("link")
    data class Link(
        val text: String = "",
        val type: String = ""
    ) : YBoardImsPage()

    /**
     * 候选词全屏
     */
    @Serializable
    @SerialName("candidate_grid")
    data object CandidateGrid : YBoardImsPage()

    /**
     * 调试
     */
    @Serializable
    @SerialName("debug")
    data object Debug : YBoardImsPage()

}
