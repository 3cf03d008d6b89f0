/*
 * Defines the catalogue of toolbar tools and the composables that draw them. Each ToolItem pairs a
 * title supplier and icon resources with an optional composable active check, an analytics key and
 * an action on YBoardViewModel. itemsByTitle maps title strings to tools, so toolbar lists can
 * hold only those strings. ToolbarDraggableIcon looks a title up and draws it without a click
 * handler. ToolbarIconView draws a tool with its live active state, and on tap it runs the action
 * and sends a Umeng event. Both draw through ToolbarIcon.
 */
package com.yb.ims.ui.imspage.toolbar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.yb.ims.R
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import androidx.annotation.DrawableRes
import com.yb.ims.core.YBoardViewModel
import com.yb.ims.core.YIMS
import com.yb.mobile.biz.navigation.addition.AdditionMode
import com.yb.mobile.biz.navigation.imspage.YBoardImsPage
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.State
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import com.alipay.bifrost.a_2
import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.ui.LocalVm
import com.yb.mobile.ui.base.noRippleClickable

/**
 * Small remove badge in the top-end corner of a Box, tinted with textSub; it fits the BoxScope
 * subContent slot of ToolbarIcon.
 */
val removeIconLambda: @Composable BoxScope.() -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_remove),
        contentDescription = "Remove",
        modifier = Modifier
            .size(scaleDp(12))
            .align(Alignment.TopEnd),
        tint = YTheme.getColor("textSub")
    )
}

// Draws nothing.
val emptyBoxLambda: @Composable BoxScope.() -> Unit = {}

/**
 * text is a function, so a title can be computed at each read, as the AI scene entry does from
 * live state. isActive runs in composition and may read view-model state. spm names the analytics
 * event, which is sent as toolbar_ plus spm, for example toolbar_emoji.
 */
data class ToolItem(
    val text: () -> String,
    @param:DrawableRes
    val icon: Int,
    @param:DrawableRes
    val iconActive: Int? = null,
    val disableTint: Boolean = false,
    val isActive: @Composable (YBoardViewModel) -> Boolean = { false },
    val spm: String,

    val action: (viewModel: YBoardViewModel) -> Unit = {},
) {
    // Constructor for fixed titles: it wraps text in a lambda and sets disableTint to false.
    constructor(
        text: String,
        @DrawableRes
        icon: Int,
        @DrawableRes
        iconActive: Int? = null,
        isActive: @Composable (YBoardViewModel) -> Boolean = { false },
        spm: String,
        action: (YBoardViewModel) -> Unit = {},
    ) : this(
        text = { text },
        icon = icon,
        iconActive = iconActive,
        disableTint = false,
        isActive = isActive,
        spm = spm,
        action = action,
    )

    companion object {
        // Both entries are also keys of itemsByTitle.
        val aiTitles: List<String> = listOf(
            "AI帮回",
            "定制表情")

        // mapOf keeps insertion order, so code that lists the keys gets the tools in the order
        // written here. A repeated key would keep only its last entry.
        val itemsByTitle: Map<String, ToolItem> = mapOf(
            "神配图" to ToolItem(
                text = "神配图",
                icon = R.drawable.ic_menu_emoticon,
                iconActive = R.drawable.ic_menu_emoticon_on,
                isActive = {
                    val additionMode = it.useSelector { it.additionMode }.value
                    additionMode is AdditionMode.Emoticons
                },
                spm = "emoticons",
                action = {
                    if (YIMS.current.requireLoginWithDefaults(2)) {
                        // Runs only when requireLoginWithDefaults returns true. If additionMode is
                        // already Emoticons it becomes None, otherwise it becomes a new
                        // Emoticons(). In both cases imsPage goes back to Keyboard.
                        it.update { current ->
                            current.copy(
                                additionMode = if (it.state.value.additionMode is AdditionMode.Emoticons) {
                                    AdditionMode.None
                                } else {
                                    AdditionMode.Emoticons()
                                },
                                imsPage = YBoardImsPage.Keyboard,
                            )
                        }
                    }
                },
            ),
            "定制表情" to ToolItem(
                text = "定制表情",
                icon = R.drawable.ic_collection_40,
                spm = "collections",
                action = {
                    if (YIMS.current.requireLoginWithDefaults(2)) {
                        // Opens the collections page after the same login check; no panel is
                        // toggled.
                        it.update { it.copy(imsPage = YBoardImsPage.MyEmoticons) }
                    }
                },
            ),
            "Emoji" to ToolItem(
                text = "Emoji",
                icon = R.drawable.ic_emoji_keyboard,
                spm = "emoji",
                action = {
                    it.update { it.copy(imsPage = YBoardImsPage.Emoji) }
                },
            ),
            "键盘选择" to ToolItem(
                text = "键盘选择",
                icon = R.drawable.ic_menu_kbd,
                spm = "keyboard_selection",
                action = {
                    it.update { current -> current.copy(imsPage = YBoardImsPage.KbdSelection) }
                },
            ),

            // AI相关小功能
            "AI帮回" to ToolItem(
                text = {
                    "AI" + YIMS
                        .getInstance()
                        .viewModel
                        .state
                        .value
                        .allAiSceneInfo
                        .name
                },
                icon = R.drawable.ic_allai,
                spm = "all_ai",
                action = {
                    if (YIMS.current.requireLoginWithDefaults(2)) {
                        // Same toggle pattern with AllAi; this entry's title is "AI" plus the
                        // current allAiSceneInfo name.
                        it.update { current ->
                            current.copy(
                                additionMode = if (it.state.value.additionMode is AdditionMode.AllAi) {
                                    AdditionMode.None
                                } else {
                                    AdditionMode.AllAi()
                                },
                                imsPage = YBoardImsPage.Keyboard,
                            )
                        }
                    }
                },
            ),
            "AI问答" to ToolItem(
                text = "AI问答",
                icon = R.drawable.ic_asksearch,
                spm = "ask",
                action = {
                    if (YIMS.current.requireLoginWithDefaults(2)) {
                        // Same toggle pattern with Ask.
                        it.update { current ->
                            current.copy(
                                additionMode = if (it.state.value.additionMode is AdditionMode.Ask) {
                                    AdditionMode.None
                                } else {
                                    AdditionMode.Ask()
                                },
                                imsPage = YBoardImsPage.Keyboard,
                            )
                        }
                    }
                },
            ),
            "角色切换" to ToolItem(
                text = "角色切换",
                icon = R.drawable.ic_characters,
                spm = "ai_characters",
                action = {
                    if (YIMS.current.requireLoginWithDefaults(2)) {
                        // Same toggle pattern with Characters.
                        it.update { current ->
                            current.copy(
                                additionMode = if (it.state.value.additionMode is AdditionMode.Characters) {
                                    AdditionMode.None
                                } else {
                                    AdditionMode.Characters()
                                },
                                imsPage = YBoardImsPage.Keyboard,
                            )
                        }
                    }
                },
            ),
            "翻译" to ToolItem(
                text = "翻译",
                icon = R.drawable.ic_translation,
                spm = "translation",
                action = {
                    if (YIMS.current.requireLoginWithDefaults(2)) {
                        // Translation is a single value compared with ==, while the other modes
                        // are matched with is and created fresh on each toggle.
                        it.update { current ->
                            current.copy(
                                additionMode = if (it.state.value.additionMode == AdditionMode.Translation) {
                                    AdditionMode.None
                                } else {
                                    AdditionMode.Translation
                                },
                                imsPage = YBoardImsPage.Keyboard,
                            )
                        }
                    }
                },
            ),

            "颜文字" to ToolItem(
                text = "颜文字",
                icon = R.drawable.ic_menu_kaomoji,
                spm = "kaomoji",
                action = { it.update { it.copy(imsPage = YBoardImsPage.Kaomoji) } },
            ),
            "灯牌" to ToolItem(
                text = "灯牌",
                icon = R.drawable.ic_menu_lightboard,
                spm = "lightboard",
                action = {
                    it.update { it.copy(imsPage = YBoardImsPage.LightBoard) }
                },
            ),
            "皮肤" to ToolItem(
                text = "皮肤",
                icon = R.drawable.ic_menu_skin,
                spm = "skin",
                action = { it.update { it.copy(imsPage = YBoardImsPage.Skin) } },
            ),
            "收起键盘" to ToolItem(
                text = "收起键盘",
                icon = R.drawable.ic_down_48,
                spm = "close_keyboard",
                action = {
                    YIMS.current?.let { yims ->
                        if (yims.window?.window != null) {
                            // Hides the input method with no flags, only when YIMS.current is set
                            // and its window has a Window attached.
                            yims.requestHideSelf(0)
                        }
                    }
                },
            ),
        )
    }
}

@Composable
fun ToolbarDraggableIcon(
    modifier: Modifier,
    itemId: String,
    rotateState: State<Float>? = null,
) {
    // A title with no entry in itemsByTitle draws nothing, so unknown keys in a stored toolbar are
    // skipped.
    val tool = ToolItem.itemsByTitle[itemId] ?: return
    // Always drawn inactive and with no badge on a round surface background, rotated by
    // rotateState, or by 0 degrees when none is given.
    ToolbarIcon(
        item = tool,
        modifier = a_2.C(33, a_2.c(6, modifier, 0f, 2))
            .background(YTheme.getColor("surface"), CircleShape)
            .rotate(rotateState?.value ?: 0f),
        isActive = false,
        subContent = {}
    )
}

@Composable
fun ToolbarIcon(
    item: ToolItem,
    modifier: Modifier,
    isActive: Boolean = false,
    subContent: @Composable BoxScope.() -> Unit = {},
) {
    Box(
        modifier = modifier
    ) {
        val icon = item.icon
        val iconActive = item.iconActive
        // The active icon is used only when isActive is true and iconActive is not null. Every
        // icon gets the iconBar tint at 85% alpha, and subContent is drawn above it in the same
        // Box.
        Icon(
            painter = painterResource(if (isActive) iconActive ?: icon else icon),
            contentDescription = null,
            modifier = a_2.C(22, Modifier.align(Alignment.Center).alpha(0.85f)),
            tint = YTheme.getColor("iconBar"),
        )
        subContent()
    }
}

@Composable
fun ToolbarIconView(
    item: ToolItem,
    modifier: Modifier = Modifier,
) {
    val viewModel = LocalVm.current
    // isActive is called during composition, so any state it reads is tracked by this view.
    val isActive = item.isActive(viewModel)
    // A tap runs the action and then records the event in every case, including when a failed
    // login check made the action do nothing.
    ToolbarIcon(
        item = item,
        modifier = a_2.C(33, a_2.c(6, modifier, 0f, 2))
            .background(YTheme.getColor("surface"), CircleShape)
            .noRippleClickable(
                onClick = {
                    item.action(viewModel)
                    Umeng.trackEvent("toolbar_${item.spm}")
                }
            ),
        isActive = isActive
    )
}
