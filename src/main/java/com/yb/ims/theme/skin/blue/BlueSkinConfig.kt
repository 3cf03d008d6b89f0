/*
 * Assembles the public blue skin from private top-level values. These are one base key style,
 * seven keyboard modes and two layouts that reuse the modes. Most modes look up key overrides by
 * keycode strings; decoratedKeys uses numeric strings instead. The landscape entry points to the
 * same squareLayout object as square. That layout narrows base-key padding to a uniform 2.5 and
 * passes the three 26-key modes through withSplitSpaceKeys. Kotlin initializes a file's top-level
 * properties in declaration order, so each private val must stay above blueSkinConfig and above
 * any val that reads it; the builder functions may sit anywhere.
 */
package com.yb.ims.theme.skin.blue

import com.yb.ims.theme.skin.YBarStyleConfig
import com.yb.ims.theme.skin.YBoardLayoutModeConfig
import com.yb.ims.theme.skin.YBoardSkinConfig
import com.yb.ims.theme.skin.YBoardSkinMeta
import com.yb.ims.theme.skin.YKeyConfig
import com.yb.ims.theme.skin.YKeyboardConfig
import com.yb.ims.theme.skin.YKeyboardModeConfig
import com.yb.ims.theme.style.common.YBoxStyle
import com.yb.ims.theme.style.common.YBoxStyleWithImage
import com.yb.ims.theme.style.common.YImageAlign
import com.yb.ims.theme.style.common.YImageStyle
import com.yb.ims.theme.style.common.YKeySegmentStyle
import com.yb.ims.theme.style.common.YKeyStyle
import com.yb.ims.theme.style.common.YPin
import com.yb.ims.theme.style.common.YTextStyle
import com.yb.ims.theme.style.common.YTween

// 按键基础样式
private val baseKey = YKeyConfig(
    style = YKeyStyle(
        YBoxStyleWithImage(
            YBoxStyle("bgKey", 0f, "black", 12f, shadowRadius = 0f, scale = 1f)
        ),
        YBoxStyleWithImage(YBoxStyle(scale = 0.8f)),
        listOf(4f, 2.5f, 4f, 2.5f),
        YTextStyle.getDefault().copy(
            font = "fzlantyk",
            fontSize = 15f,
            fontWeight = 900
        ),
        null,
        YImageStyle.getDefault(),
        null,
        YImageStyle.getDefault(),
        null,
        YTextStyle.getDefault().copy(
            font = "fzlantyk",
            fontSize = 8f,
            color = "textKeyComment",
            fontWeight = 900
        ),
        null,
        YTween(100, "easeOutElastic"),
        null,
        YBoxStyleWithImage.getDefault().copy(
            boxStyle = YBoxStyle.getDefaultStyle().copy(
                bgColor = "surface",
                borderRadius = 16f,
                shadowColor = "shadow",
                shadowRadius = 2f,
            ),
        ),
        YKeySegmentStyle(
            YBoxStyle(
                bgColor = "surface",
                borderRadius = 16f,
                shadowColor = "shadow",
                shadowRadius = 2f,
            ),
            YBoxStyle(
                bgColor = "primary",
                borderRadius = 12f,
            ),
            null,
        ),
    ),
    sound = "input.wav",
)

// 26 键删除键
private val twentySixDelKey = YKeyConfig.merge(
    buildPurpleKeyConfig(
        icon = "26_backspace",
    ),
    YKeyConfig(
        style = YKeyStyle(
            padding = listOf(4f, 7.5f, 4f, 2.5f)
        )
    )
)

// 九宫格回车键
private val nineEnterKey = buildPurpleKeyConfig(
    icon = "9_enter",
)

// 侧边符号列表
private val sideSymbolListKey = YKeyConfig(
    style = YKeyStyle(
        bg = YBoxStyleWithImage(
            YBoxStyle(bgColor = "bgKeyPurple"),
            "side_symbol",
            YImageStyle("bottom", listOf(0f, -5f)),
        ),
        label = YTextStyle(color = "textOnPrimary"),
    )
)

// 26 键配置（中文）
private val twentySix = YKeyboardModeConfig(
    null,
    null,
    mapOf(
        "KEYCODE_APOSTROPHE" to YKeyConfig.merge(
            buildPurpleKeyConfig(
                icon = "26_apostrophe",
                iconTranslate = listOf(-1.5f, -1.2f),
            ),
            YKeyConfig(
                style = YKeyStyle(
                    padding = listOf(4f, 2.5f, 4f, 7.5f)
                ),
            ),
        ),
        "KEYCODE_CAPS_LOCK" to YKeyConfig.merge(
            buildPurpleKeyConfig(
                icon = "caps_lock",
                iconTranslate = listOf(-1.5f, -1.2f),
            ),
            YKeyConfig(
                style = YKeyStyle(
                    padding = listOf(4f, 2.5f, 4f, 7.5f)
                ),
            ),
        ),
        "KEYCODE_CAPS_LOCK_ON" to YKeyConfig.merge(
            buildPurpleKeyConfig(
                icon = "caps_lock_on",
                iconTranslate = listOf(-1.5f, -1.2f),
            ),
            YKeyConfig(
                style = YKeyStyle(
                    padding = listOf(4f, 2.5f, 4f, 7.5f)
                ),
            ),
        ),
        "KEYCODE_DEL" to twentySixDelKey,
        "KEYCODE_NUM" to buildPurpleKeyConfig(
            icon = "bg_num",
            iconAlign = YImageAlign.getDefault(),
            label = "label_123",
        ),
        "KEYCODE_I" to YKeyConfig(
            style = YKeyStyle(
                bg = YBoxStyleWithImage(
                    YBoxStyle(bgColor = "transparent"),
                    "key_i",
                ),
                label = YTextStyle(color = "black"),
                comment = YTextStyle(visible = false),
            )
        ),
        "KEYCODE_X" to YKeyConfig(
            style = YKeyStyle(
                bg = YBoxStyleWithImage(
                    YBoxStyle(bgColor = "transparent"),
                    "X",
                ),
                label = YTextStyle(color = "black"),
                comment = YTextStyle(visible = false),
            )
        ),
        "KEYCODE_SYMBOL" to buildKeyConfig(
            bgColor = "transparent",
            icon = "26_symbol",
        ),
        "EMOJI" to buildKeyConfig(
            icon = "26_emoji",
        ),
        "KEYCODE_COMMA" to YKeyConfig.merge(
            buildBlueKeyConfig(),
            YKeyConfig(
                style = YKeyStyle(
                    label = YTextStyle(
                        fontSize = 20f,
                        offset = listOf(5f, 0f),
                    ),
                ),
            ),
        ),
        "KEYCODE_SPACE" to buildPurpleKeyConfig(
            icon = "space",
        ),
        "KEYCODE_SPACE_VOICE" to buildPurpleKeyConfig(
            text = YTextStyle(color = "textSub"),
        ),
        "KEYCODE_PERIOD" to YKeyConfig.merge(
            buildBlueKeyConfig(),
            YKeyConfig(
                style = YKeyStyle(
                    label = YTextStyle(
                        fontSize = 20f,
                        offset = listOf(5f, 0f),
                    ),
                ),
            ),
        ),
        "KEYCODE_SWITCH_CHARSET" to buildPurpleKeyConfig(
            icon = "26_bg_lang",
            iconAlign = "bottomStart",
            label = "lang_zh",
        ),
        "KEYCODE_ENTER" to buildBlueKeyConfig(
            icon = "26_enter",
        ),
    ),
    listOf(
        YPin(
            url = "pin-grass",
            x = 101f,
            y = 57f
        ),
        YPin(
            url = "pin-love",
            x = 152f,
            y = 57f,
        ),
        YPin(
            url = "pin-tree",
            x = 248f,
            y = 83f
        ),
        YPin(
            url = "pin-love",
            x = 283f,
            y = 90f,
        ),
    ),
)

// 26 键配置（英文）
private val twentySixEn = YKeyboardModeConfig(
    null,
    null,
    mapOf(
        "KEYCODE_CAPS_LOCK" to YKeyConfig.merge(
            buildPurpleKeyConfig(
                icon = "caps_lock",
                iconTranslate = listOf(-1.5f, -1.2f),
            ),
            YKeyConfig(
                style = YKeyStyle(
                    padding = listOf(4f, 2.5f, 4f, 7.5f)
                ),
            ),
        ),
        "KEYCODE_CAPS_LOCK_ON" to YKeyConfig.merge(
            buildPurpleKeyConfig(
                icon = "caps_lock_on",
                iconTranslate = listOf(-1.5f, -1.2f),
            ),
            YKeyConfig(
                style = YKeyStyle(
                    padding = listOf(4f, 2.5f, 4f, 7.5f)
                ),
            ),
        ),
        "KEYCODE_DEL" to twentySixDelKey,
        "KEYCODE_NUM" to buildPurpleKeyConfig(
            icon = "bg_num",
            iconAlign = YImageAlign.getDefault(),
            label = "label_123",
        ),
        "KEYCODE_I" to YKeyConfig(
            style = YKeyStyle(
                bg = YBoxStyleWithImage(
                    YBoxStyle(bgColor = "transparent"),
                    "key_i",
                ),
                label = YTextStyle(color = "black"),
                comment = YTextStyle(visible = false),
            )
        ),
        "KEYCODE_X" to YKeyConfig(
            style = YKeyStyle(
                bg = YBoxStyleWithImage(
                    YBoxStyle(bgColor = "transparent"),
                    "X",
                ),
                label = YTextStyle(color = "black"),
                comment = YTextStyle(visible = false),
            )
        ),
        "KEYCODE_SYMBOL" to buildKeyConfig(
            bgColor = "transparent",
            icon = "26_symbol",
        ),
        "EMOJI" to buildKeyConfig(
            icon = "26_emoji",
        ),
        "KEYCODE_COMMA" to buildBlueKeyConfig(),
        "KEYCODE_SPACE" to buildPurpleKeyConfig(
            icon = "space",
        ),
        "KEYCODE_SPACE_VOICE" to buildPurpleKeyConfig(
            text = YTextStyle(color = "textSub"),
        ),
        "KEYCODE_PERIOD" to buildBlueKeyConfig(),
        "KEYCODE_SWITCH_CHARSET" to buildPurpleKeyConfig(
            icon = "26_bg_lang",
            iconAlign = "bottomStart",
            label = "lang_en",
        ),
        "KEYCODE_ENTER" to buildBlueKeyConfig(
            icon = "26_enter",
        ),
    ),
    listOf(
        YPin(
            url = "pin-grass",
            x = 101f,
            y = 57f
        ),
        YPin(
            url = "pin-love",
            x = 152f,
            y = 57f,
        ),
        YPin(
            url = "pin-tree",
            x = 248f,
            y = 83f
        ),
        YPin(
            url = "pin-love",
            x = 283f,
            y = 90f,
        ),
    ),
)

// 九宫格配置（中文）
private val nine = YKeyboardModeConfig(
    null,
    YKeyConfig(
        style = YKeyStyle(
            bg = YBoxStyleWithImage(YBoxStyle(borderRadius = 20f)),
            padding = listOf(2.5f, 2.5f, 2.5f, 2.5f),
            label = YTextStyle(fontSize = 15f),
        )
    ),
    mapOf(
        "KEYCODE_1" to YKeyConfig(
            style = YKeyStyle(
                bg = YBoxStyleWithImage(
                    YBoxStyle(bgColor = "transparent"),
                    "9_1",
                ),
                label = YTextStyle(offset = listOf(14f, -12f)),
            )
        ),
        "KEYCODE_APOSTROPHE" to YKeyConfig(
            style = YKeyStyle(
                bg = YBoxStyleWithImage(
                    YBoxStyle(bgColor = "transparent"),
                    "9_1",
                ),
                label = YTextStyle(
                    fontSize = 15f,
                    offset = listOf(14f, -12f),
                ),
            )
        ),
        "KEYCODE_5" to YKeyConfig(
            style = YKeyStyle(
                bg = YBoxStyleWithImage(
                    imageUrl = "9_5",
                    imageStyle = YImageStyle(offset = listOf(-1f, 0f)),
                ),
            )
        ),
        "KEYCODE_NUM9" to buildKeyConfig(
            bgColor = "transparent",
            icon = "9_num",
        ),
        "KEYCODE_DEL" to buildKeyConfig(
            bgColor = "transparent",
            icon = "9_backspace",
        ),
        "KEYCODE_RESET" to YKeyConfig.merge(
            buildBlueKeyConfig(),
            YKeyConfig(
                style = YKeyStyle(
                    label = YTextStyle(fontSize = 15f),
                ),
            ),
        ),
        "KEYCODE_SPACE" to buildPurpleKeyConfig(
            icon = "space"
        ),
        "KEYCODE_SPACE_VOICE" to buildPurpleKeyConfig(
            text = YTextStyle(color = "textSub"),
        ),
        "KEYCODE_AT" to buildPurpleKeyConfig(
            icon = "9_at",
        ),
        "KEYCODE_SYMBOL" to buildKeyConfig(
            bgColor = "transparent",
            label = "label_9_symbol"
        ),
        "EMOJI" to buildKeyConfig(
            bgColor = "transparent",
            icon = "9_emoji",
        ),
        "KEYCODE_ENTER" to nineEnterKey,
        "KEYCODE_SWITCH_CHARSET" to buildKeyConfig(
            icon = "9_lang",
            label = "lang_zh",
        ),
        "SIDE_SYMBOL_LIST" to sideSymbolListKey,
    ),
    listOf(
        YPin(
            url = "pin-tree",
            x = 236f,
            y = 28f,
        ),
        YPin(
            url = "pin-grass",
            x = 103f,
            y = 107f
        ),
        YPin(
            url = "pin-love",
            x = 140f,
            y = 100f
        ),
        YPin(
            url = "pin-apple",
            x = 353f,
            y = 58f
        ),
    ),
)

// 九宫格配置（英文）
private val nineEn = YKeyboardModeConfig(
    null,
    YKeyConfig(
        style = YKeyStyle(
            bg = YBoxStyleWithImage(YBoxStyle(borderRadius = 20f)),
            padding = listOf(2.5f, 2.5f, 2.5f, 2.5f),
            label = YTextStyle(fontSize = 15f),
        )
    ),
    mapOf(
        "KEYCODE_1" to YKeyConfig(
            style = YKeyStyle(
                bg = YBoxStyleWithImage(
                    YBoxStyle(bgColor = "transparent"),
                    "9_1",
                ),
                label = YTextStyle(
                    fontSize = 15f,
                    offset = listOf(14f, -12f),
                ),
            )
        ),
        "KEYCODE_5" to YKeyConfig(
            style = YKeyStyle(
                bg = YBoxStyleWithImage(
                    imageUrl = "9_5",
                    imageStyle = YImageStyle(offset = listOf(-1f, 0f)),
                ),
            )
        ),
        "EMOJI" to buildKeyConfig(
            bgColor = "transparent",
            icon = "9_emoji",
        ),
        "KEYCODE_NUM9" to buildKeyConfig(
            bgColor = "transparent",
            icon = "9_num",
        ),
        "KEYCODE_DEL" to buildKeyConfig(
            bgColor = "transparent",
            icon = "9_backspace",
        ),
        "KEYCODE_RESET" to YKeyConfig.merge(
            buildBlueKeyConfig(),
            YKeyConfig(
                style = YKeyStyle(
                    label = YTextStyle(fontSize = 15f),
                ),
            ),
        ),
        "KEYCODE_SPACE" to buildPurpleKeyConfig(
            icon = "space"
        ),
        "KEYCODE_SPACE_VOICE" to buildPurpleKeyConfig(
            text = YTextStyle(color = "textSub"),
        ),
        "KEYCODE_CAPS_LOCK" to buildBlueKeyConfig(
            label = "9_caps_lock"
        ),
        "KEYCODE_CAPS_LOCK_ON" to buildBlueKeyConfig(
            label = "9_caps_lock_on"
        ),
        "EMOJI" to buildKeyConfig(
            bgColor = "transparent",
            icon = "9_emoji",
        ),
        "KEYCODE_SWITCH_CHARSET" to buildKeyConfig(
            icon = "9_lang",
            label = "lang_en",
        ),
        "KEYCODE_ENTER" to nineEnterKey,
        "SIDE_SYMBOL_LIST" to sideSymbolListKey,
    ),
    listOf(
        YPin(
            url = "pin-tree",
            x = 236f,
            y = 28f,
        ),
        YPin(
            url = "pin-grass",
            x = 103f,
            y = 107f
        ),
        YPin(
            url = "pin-love",
            x = 140f,
            y = 100f
        ),
        YPin(
            url = "pin-apple",
            x = 353f,
            y = 58f
        ),
    ),
)

// 九宫格数字键盘
private val nineNumber = YKeyboardModeConfig(
    null,
    YKeyConfig(
        style = YKeyStyle(
            bg = YBoxStyleWithImage(YBoxStyle(borderRadius = 20f)),
            padding = listOf(2.5f, 2.5f, 2.5f, 2.5f),
            label = YTextStyle(fontSize = 15f),
        )
    ),
    mapOf(
        "KEYCODE_BACK" to buildBlueKeyConfig(
            label = "back",
        ),
        "KEYCODE_5" to YKeyConfig(
            style = YKeyStyle(
                bg = YBoxStyleWithImage(
                    imageUrl = "9_5",
                    imageStyle = YImageStyle(offset = listOf(-1f, 0f)),
                ),
            )
        ),
        "KEYCODE_DEL" to buildKeyConfig(
            bgColor = "transparent",
            icon = "9_backspace",
        ),
        "KEYCODE_SPACE" to buildPurpleKeyConfig(
            icon = "pin-apple",
            iconAlign = "bottomStart",
            text = YTextStyle(color = "white"),
        ),
        "KEYCODE_AT" to buildBlueKeyConfig(
            icon = "9_at",
        ),
        "KEYCODE_ENTER" to buildBlueKeyConfig(
            icon = "num9_enter",
            iconAlign = "bottom",
        ),
        "KEYCODE_SYMBOL" to buildKeyConfig(
            bgColor = "transparent",
            icon = "symbol"
        ),
        "KEYCODE_PERIOD" to buildKeyConfig(
            bgColor = "transparent",
            icon = "9_period",
            showText = true,
        ),
        "SIDE_SYMBOL_LIST" to sideSymbolListKey,
    ),
    listOf(
        YPin(
            url = "pin-tree",
            x = 236f,
            y = 28f,
        ),
        YPin(
            url = "pin-grass",
            x = 103f,
            y = 107f
        ),
        YPin(
            url = "pin-love",
            x = 140f,
            y = 100f
        ),
    ),
)

// 26 键数字键盘
private val twentySixNumber = YKeyboardModeConfig(
    null,
    null,
    mapOf(
        "KEYCODE_SYMBOL" to buildKeyConfig(
            bgColor = "transparent",
            icon = "symbol"
        ),
        "KEYCODE_DEL" to twentySixDelKey,
        "KEYCODE_BACK" to buildBlueKeyConfig(
            label = "back",
        ),
        "KEYCODE_NUM9" to buildBlueKeyConfig(
            icon = "bg_num",
            iconAlign = YImageAlign.getDefault(),
            label = "label_1234",
        ),
        "EMOJI" to buildKeyConfig(
            icon = "26_emoji",
        ),
        "KEYCODE_COMMA" to YKeyConfig.merge(
            buildBlueKeyConfig(),
            YKeyConfig(
                style = YKeyStyle(
                    label = YTextStyle(
                        fontSize = 20f,
                        offset = listOf(5f, 0f),
                    ),
                ),
            ),
        ),
        "KEYCODE_COMMA_EN" to YKeyConfig.merge(
            buildBlueKeyConfig(),
            YKeyConfig(
                style = YKeyStyle(
                    label = YTextStyle(fontSize = 20f),
                ),
            ),
        ),
        "KEYCODE_SPACE" to buildPurpleKeyConfig(
            icon = "space"
        ),
        "KEYCODE_SPACE_VOICE" to buildPurpleKeyConfig(
            text = YTextStyle(color = "textSub"),
        ),
        "KEYCODE_PERIOD" to YKeyConfig.merge(
            buildBlueKeyConfig(),
            YKeyConfig(
                style = YKeyStyle(
                    label = YTextStyle(
                        fontSize = 20f,
                        offset = listOf(5f, 0f),
                    ),
                ),
            ),
        ),
        "KEYCODE_PERIOD_EN" to YKeyConfig.merge(
            buildBlueKeyConfig(),
            YKeyConfig(
                style = YKeyStyle(
                    label = YTextStyle(fontSize = 20f),
                ),
            ),
        ),
        "KEYCODE_ENTER" to buildBlueKeyConfig(
            icon = "26_enter",
        ),
    ),
    listOf(
        YPin(
            url = "pin-grass",
            x = 101f,
            y = 57f
        ),
        YPin(
            url = "pin-love",
            x = 152f,
            y = 57f,
        ),
        YPin(
            url = "pin-tree",
            x = 248f,
            y = 83f
        ),
        YPin(
            url = "pin-love",
            x = 283f,
            y = 90f,
        ),
    ),
)

// 按序号指定的按键装饰图
private val decoratedKeys = YKeyboardModeConfig(
    null,
    null,
    mapOf(
        "6" to YKeyConfig(
            style = YKeyStyle(
                bg = YBoxStyleWithImage(null, "pin-apple", YImageStyle("bottomStart")),
            )
        ),
        "8" to YKeyConfig(
            style = YKeyStyle(
                bg = YBoxStyleWithImage(null, "pin-grass", YImageStyle("top")),
            )
        ),
        "11" to YKeyConfig(
            style = YKeyStyle(
                bg = YBoxStyleWithImage(null, "pin-love", YImageStyle("topEnd")),
            )
        ),
        "23" to YKeyConfig(
            style = YKeyStyle(
                bg = YBoxStyleWithImage(null, "pin-tree", YImageStyle("bottomStart")),
            )
        ),
        "26" to YKeyConfig(
            style = YKeyStyle(
                bg = YBoxStyleWithImage(null, "pin-love", YImageStyle("bottomStart")),
            )
        ),
    ),
)

// 竖屏布局
private val portraitLayout = YBoardLayoutModeConfig(
    YBarStyleConfig(
        // 容器样式
        YBoxStyleWithImage.getDefault().copy(
            boxStyle = YBoxStyle.getDefaultStyle().copy(
                bgColor = "bg",
            )
        ),
        "fzlantyk",
        "fzlantyk",
        "fzlantyk",
    ),
    YKeyboardConfig(
        YBoxStyleWithImage.getDefault().copy(
            boxStyle = YBoxStyle.getDefaultStyle().copy(
                bgColor = "bg",
            )
        ),
        baseKey,
        twentySix,
        twentySixEn,
        nine,
        nineEn,
        nineNumber,
        twentySixNumber,
        decoratedKeys,
    ),
)

// 方屏布局（横屏共用）
private val squareLayout = YBoardLayoutModeConfig(
    YBarStyleConfig.getDefault(),
    YKeyboardConfig(
        YBoxStyleWithImage.getDefault().copy(
            boxStyle = YBoxStyle.getDefaultStyle().copy(
                bgColor = "bg",
            )
        ),
        baseKey.copy(
            style = baseKey.style!!.copy(
                padding = listOf(2.5f, 2.5f, 2.5f, 2.5f)
            )
        ),
        withSplitSpaceKeys(twentySix),
        withSplitSpaceKeys(twentySixEn),
        nine.copy(),
        nineEn.copy(),
        nineNumber.copy(),
        withSplitSpaceKeys(twentySixNumber),
        decoratedKeys.copy(),
    ),
)

// 皮肤配置
val blueSkinConfig = YBoardSkinConfig(
    // ➤ 基本信息
    meta = YBoardSkinMeta(
        name = "OHO 少女粉",
        id = "blue",
        author = "青禾",
        description = "我是小蓝，OHO 全身变！",
        tags = listOf("可爱", "清新"),
        cover = "",
        version = 1,
        schemaVersion = 1
    ),

    // ➤ 颜色配置
    colorTokens = blueColors,

    // ➤ 字体配置
    defaultFont = "fzlantyk",

    // ➤ 布局配置
    layoutModeConfig = mapOf(
        "portrait" to portraitLayout,
        "square" to squareLayout,
        "landscape" to squareLayout,
    ),
)

// 为左右两侧的空格键和语音空格键补充与原按键相同的样式
private fun withSplitSpaceKeys(config: YKeyboardModeConfig): YKeyboardModeConfig {
    // The `!!` throws NullPointerException if a mode has no keyStyles map. Because squareLayout
    // calls this while the file's top-level properties initialize, such a failure would abort
    // initialization of the whole file and blueSkinConfig would never be built. The three callers,
    // twentySix, twentySixEn and twentySixNumber, are each built with a key map.
    val keyStyles = config.keyStyles!!
    // toMutableMap copies the entries into a new LinkedHashMap, so the source mode's map, which
    // portraitLayout also holds, is left unchanged. The copy keeps the original insertion order,
    // and the four split entries below are appended after it.
    val splitKeyStyles = keyStyles.toMutableMap()
    // Both split sides receive the very same YKeyConfig instance stored under KEYCODE_SPACE;
    // nothing is copied. The `!!` throws if a mode lacks KEYCODE_SPACE. All three callers define
    // it as a purple key with the space icon, so its text stays hidden by the builder's icon rule.
    // If the map already held a KEYCODE_SPACE_LEFT or KEYCODE_SPACE_RIGHT entry, this assignment
    // would replace it.
    splitKeyStyles["KEYCODE_SPACE_LEFT"] = keyStyles["KEYCODE_SPACE"]!!
    // The right side mirrors the left exactly. Any later change to the KEYCODE_SPACE entry in a
    // 26-key mode therefore reaches all three space keys in square and landscape layouts, but only
    // the single key in portrait.
    splitKeyStyles["KEYCODE_SPACE_RIGHT"] = keyStyles["KEYCODE_SPACE"]!!
    // The voice variant is copied from its own entry rather than from KEYCODE_SPACE. In all three
    // callers it is a purple key with no icon and an explicit textSub text style, so split voice
    // keys keep showing text instead of the space icon. As above, a missing KEYCODE_SPACE_VOICE
    // entry makes the `!!` throw.
    splitKeyStyles["KEYCODE_SPACE_VOICE_LEFT"] = keyStyles["KEYCODE_SPACE_VOICE"]!!
    // This is the same shared instance as the left voice key. After these four assignments each
    // 26-key mode's map holds four more entries than the portrait version, unless some split names
    // were already present.
    splitKeyStyles["KEYCODE_SPACE_VOICE_RIGHT"] = keyStyles["KEYCODE_SPACE_VOICE"]!!
    // copy replaces only keyStyles and carries every other field of the mode over unchanged,
    // including its pin list. For example, withSplitSpaceKeys(twentySix) keeps the same four pins
    // at (101,57), (152,57), (248,83) and (283,90).
    return config.copy(keyStyles = splitKeyStyles)
}

/**
 * Builds a key whose background pairs a color token with an optional icon image, whose pressed
 * state shows only pressedIcon, and which plays submit.wav instead of baseKey's input.wav. A
 * supplied text style wins outright, and showText and the icon rule are then ignored. For example,
 * nineNumber's KEYCODE_SPACE passes white text alongside an icon. Without text, showText decides
 * visibility when it is set; nineNumber's KEYCODE_PERIOD sets it to true, so text shows next to
 * its 9_period icon. Otherwise text shows only when icon is null: "9_backspace" hides text, while
 * label "label_9_symbol" with no icon shows it.
 */
fun buildKeyConfig(
    bgColor: String = "transparent",
    icon: String? = null,
    pressedIcon: String? = null,
    iconTranslate: List<Float>? = null,
    iconAlign: String? = null,
    label: String? = null,
    subLabel: String? = null,
    bgStyle: YBoxStyle? = null,
    showText: Boolean? = null,
    text: YTextStyle? = null,
): YKeyConfig {
    // The color token is combined with bgStyle through YBoxStyle.merge; no caller in this file
    // passes bgStyle, so it is null here. The image style is built from iconAlign and
    // iconTranslate even when icon is null. Callers pass alignment either as a literal such as
    // "bottomStart" or "bottom", or as YImageAlign.getDefault().
    val background = YBoxStyleWithImage(
        YBoxStyle(bgColor = bgColor).merge(bgStyle),
        icon,
        YImageStyle(iconAlign, iconTranslate),
    )
    // Only the image URL is set for the pressed state; the color, radius and image style are left
    // to YBoxStyleWithImage's defaults. No caller here passes pressedIcon, so every built key has
    // an image-less pressed background.
    val pressedBackground = YBoxStyleWithImage(imageUrl = pressedIcon)
    // 未指定文字样式时，默认仅在没有图标时显示文字
    val textStyle = text ?: YTextStyle(
        color = "textOnPrimary",
        visible = showText ?: (icon == null),
    )
    // label and subLabel feed labelImgSrc and labelImgHoverSrc, so they name images rather than
    // literal text. For example, buildPurpleKeyConfig(icon = "bg_num", label = "label_123") yields
    // a bgKeyPurple box carrying the bg_num image, labelImgSrc "label_123", and a textOnPrimary
    // label hidden because an icon is present. Several callers wrap this result in
    // YKeyConfig.merge with a second YKeyConfig holding padding or label font changes, for
    // instance the 20f comma and period labels.
    return YKeyConfig(
        style = YKeyStyle(
            bg = background,
            bgHover = pressedBackground,
            label = textStyle,
            labelImgSrc = label,
            labelImgHoverSrc = subLabel,
        ),
        sound = "submit.wav",
    )
}

/**
 * Fixes the background to bgKeyBlue and exposes only icon, iconAlign and label. Text visibility
 * therefore always follows the icon rule. KEYCODE_RESET calls it with no icon, so its text shows
 * and a merge then sets fontSize 15; KEYCODE_ENTER passes "26_enter", so its text stays hidden.
 * KEYCODE_BACK passes only label "back", which becomes labelImgSrc while text remains visible.
 */
fun buildBlueKeyConfig(
    icon: String? = null,
    iconAlign: String? = null,
    label: String? = null,
): YKeyConfig = buildKeyConfig(
    bgColor = "bgKeyBlue",
    icon = icon,
    iconAlign = iconAlign,
    label = label,
)

/**
 * Fixes the background to bgKeyPurple and, unlike the blue builder, also forwards iconTranslate
 * and text, but not showText, pressedIcon or subLabel. The caps-lock and apostrophe keys use the
 * translate, shifting their icons by (-1.5, -1.2) before a merge widens their padding.
 * KEYCODE_SPACE_VOICE passes a textSub text style with no icon, so the supplied style replaces the
 * default visibility rule.
 */
fun buildPurpleKeyConfig(
    icon: String? = null,
    iconTranslate: List<Float>? = null,
    iconAlign: String? = null,
    label: String? = null,
    text: YTextStyle? = null,
): YKeyConfig = buildKeyConfig(
    bgColor = "bgKeyPurple",
    icon = icon,
    iconTranslate = iconTranslate,
    iconAlign = iconAlign,
    label = label,
    text = text,
)
