/*
 * Assembles two complete keyboard board layouts from shared key and box styles and exposes them as
 * the top-level values defaultBoardLayout and secondaryBoardLayout. One private run block builds
 * reusable YKeyConfig objects such as sure, backSpace, space and emojiKey. It places them in
 * per-board keyStyles maps keyed by key-code strings and groups seven such maps into a
 * YKeyboardConfig covering the zh/en 26-key, zh/en 9-key, num9, num26 and symbols boards. The
 * second layout starts from the same maps but adds left/right space and voice-space entries to
 * three of them, copied from the existing entries. The block runs once, while the file's top-level
 * properties are initialized, so both layouts hold the very same key config instances.
 */
package com.yb.ims.theme.skin.classic.portrait

import com.yb.ims.theme.skin.YBarStyleConfig
import com.yb.ims.theme.skin.YBoardLayoutModeConfig
import com.yb.ims.theme.skin.YKeyConfig
import com.yb.ims.theme.skin.YKeyboardConfig
import com.yb.ims.theme.skin.YKeyboardModeConfig
import com.yb.ims.theme.style.common.YBoxStyle
import com.yb.ims.theme.style.common.YBoxStyleWithImage
import com.yb.ims.theme.style.common.YImageStyle
import com.yb.ims.theme.style.common.YKeySegmentStyle
import com.yb.ims.theme.style.common.YKeyStyle
import com.yb.ims.theme.style.common.YTextStyle

/**
 * Everything is built inside one run block so the intermediate styles stay local, and the block's
 * last expression, a Pair, is its result; the two public vals at the bottom of the file unpack it.
 */
private val boardLayouts = run {
    // The arguments are passed by position, so their meaning depends on YBoxStyle's parameter
    // order; this style reaches keys only through areaBoxStyle, the first slot of
    // classicalSquareKey.
    val defaultAreaStyle = YBoxStyle(
        "surface",
        0f,
        "black",
        6f,
        shadowDy = 1f,
        shadowColor = "shadow",
        shadowRadius = 0.5f,
        scale = 1f
    )
    val areaBoxStyle = YBoxStyleWithImage(
        defaultAreaStyle
    )
    // Uses the same surfaceHeavy colour that sure, symbolKey and the other function keys set as
    // their own bg, and fills the second slot of classicalSquareKey.
    val specialKeyAreaBoxStyle = YBoxStyleWithImage(
        YBoxStyle(
            bgColor = "surfaceHeavy"
        )
    )
    // Four-value padding list; digitKeys differs from it only in the last value (7.5 instead of
    // 2.5), and backSpace's padding differs only in the second value.
    val labelPadding = listOf(4f, 2.5f, 4f, 2.5f)
    val labelTextStyle = YTextStyle.getDefault()
    val imageStyle = YImageStyle.getDefault()
    val labelImageStyle = YImageStyle.getDefault()
    // Starts from YTextStyle.getDefault() and overrides only size 10, colour textKeyComment and
    // weight 900, so every other text property follows the library default.
    val commentTextStyle = YTextStyle.getDefault().copy(
        fontSize = 10f,
        color = "textKeyComment",
        fontWeight = 900
    )
    // Only the bgColor, borderRadius, shadowColor and shadowRadius fields are overridden here;
    // everything else in the box comes from the defaults returned by YBoxStyle.getDefaultStyle()
    // and YBoxStyleWithImage.getDefault().
    val backBoxStyle = YBoxStyleWithImage.getDefault().copy(
        boxStyle = YBoxStyle.getDefaultStyle().copy(
            bgColor = "surface",
            borderRadius = 6f,
            shadowColor = "shadow",
            shadowRadius = 2f
        )
    )
    val segmentStyle = YKeySegmentStyle.getDefault()
    // Every slot is passed explicitly, the unused ones as null
    val classicalSquareKey = YKeyStyle(
        areaBoxStyle,
        specialKeyAreaBoxStyle,
        labelPadding,
        labelTextStyle,
        null,
        imageStyle,
        null,
        labelImageStyle,
        null,
        commentTextStyle,
        null,
        null,
        null,
        backBoxStyle,
        segmentStyle
    )
    // This is the one config built from the full classicalSquareKey style, and it becomes
    // globalKeyConfig for both layouts, with sound input.wav rather than the submit.wav used by
    // sure and the caps keys.
    val backKey = YKeyConfig(
        style = classicalSquareKey,
        sound = "input.wav"
    )
    // Shared by many action keys (NUM, ENTER, RESET, AT, NUM9, and SPACE on the num9 board), and
    // used as the base for backSpace, backSpaceHalf and two padding-only merges.
    val sure = YKeyConfig(
        style = YKeyStyle(
            bg = YBoxStyleWithImage(YBoxStyle(
                bgColor = "surfaceHeavy"
            )),
            bgHover = YBoxStyleWithImage(YBoxStyle(
                bgColor = "surface"
            )),
            label = YTextStyle.getDefault().copy(
                fontSize = 15f
            )
        ),
        sound = "submit.wav"
    )
    // copy replaces the whole style while keeping sure's submit.wav sound, so none of sure's label
    // text style carries over; the padding is four values with the second raised to 7.5.
    val backSpace = sure.copy(
        style = YKeyStyle(
            bg = YBoxStyleWithImage(
                YBoxStyle(
                    bgColor = "surfaceHeavy"
                )
            ),
            bgHover = YBoxStyleWithImage(
                YBoxStyle(
                    bgColor = "surface"
                )
            ),
            padding = listOf(4f, 7.5f, 4f, 2.5f),
            labelImgSrc = "backspace",
            labelImgHoverSrc = "backspace_on"
        )
    )
    // Identical to backSpace except that it sets no padding; the 9-key boards and backMode use
    // this one, while the 26-key boards and the num26 board use backSpace.
    val backSpaceHalf = sure.copy(
        style = YKeyStyle(
            bg = YBoxStyleWithImage(
                YBoxStyle(
                    bgColor = "surfaceHeavy"
                )
            ),
            bgHover = YBoxStyleWithImage(
                YBoxStyle(
                    bgColor = "surface"
                )
            ),
            labelImgSrc = "backspace",
            labelImgHoverSrc = "backspace_on"
        )
    )

    // Sets only the label image; the same instance is used for KEYCODE_SPACE on every board that
    // styles it and, in the second layout, for the left and right space keys as well.
    val space = YKeyConfig(
        style = YKeyStyle(
            labelImgSrc = "label_space"
        )
    )
    // Only the label colour is set here, and altLayout reuses this one instance for both
    // KEYCODE_SPACE_VOICE_LEFT and KEYCODE_SPACE_VOICE_RIGHT.
    val spaceVoiceRight = YKeyConfig(
        style = YKeyStyle(
            label = YTextStyle(
                color = "textSub"
            )
        )
    )
    val emojiKey = YKeyConfig(
        style = YKeyStyle(
            labelImgSrc = "kbd_emoji"
        )
    )
    // langKey (lang_zh) goes to KEYCODE_SWITCH_CHARSET on the zh boards, while altLangKey
    // (lang_en) goes to the en boards; that image is the only difference between them.
    val langKey = YKeyConfig(
        style = YKeyStyle(
            labelImgSrc = "lang_zh"
        )
    )
    val altLangKey = YKeyConfig(
        style = YKeyStyle(
            labelImgSrc = "lang_en"
        )
    )
    // Same backgrounds as sure but with no label style and no sound, used only for
    // SIDE_SYMBOL_LIST on the 9-key boards and backMode.
    val symbolKey = YKeyConfig(
        style = YKeyStyle(
            bg = YBoxStyleWithImage(
                YBoxStyle(
                    bgColor = "surfaceHeavy"
                )
            ),
            bgHover = YBoxStyleWithImage(
                YBoxStyle(
                    bgColor = "surface"
                )
            )
        )
    )
    // Like symbolKey plus a 15f label; the num26 board does not use it for KEYCODE_SYMBOL but uses
    // a padded variant of sure instead.
    val symtab1Key = YKeyConfig(
        style = YKeyStyle(
            bg = YBoxStyleWithImage(
                YBoxStyle(
                    bgColor = "surfaceHeavy"
                )
            ),
            bgHover = YBoxStyleWithImage(
                YBoxStyle(
                    bgColor = "surface"
                )
            ),
            label = YTextStyle(
                fontSize = 15f
            )
        )
    )

    // A padding list despite the name, used by the apostrophe key and by the caps-lock keys of
    // both 26-key boards; the en 9-key caps keys leave padding unset.
    val digitKeys = listOf(4f, 2.5f, 4f, 7.5f)
    // Becomes zh26BoardConfig. Compared with altSymbolModeStyle it adds APOSTROPHE, COMMA and
    // PERIOD and uses langKey; the apostrophe config is produced by YKeyConfig.merge from sure and
    // a config that sets only padding.
    val symbolModeStyle = YKeyboardModeConfig(
        null,
        null,
        keyStyles = mapOf(
            "KEYCODE_APOSTROPHE" to YKeyConfig.merge(
                sure,
                YKeyConfig(
                    style = YKeyStyle(padding = digitKeys)
                )
            ),

            "KEYCODE_CAPS_LOCK" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        YBoxStyle(
                            bgColor = "surfaceHeavy"
                        )
                    ),
                    padding = digitKeys,
                    labelImgSrc = "caps_lock"
                ),
                sound = "submit.wav"
            ),
            "KEYCODE_CAPS_LOCK_TEMP" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        YBoxStyle(
                            bgColor = "surfaceHeavy"
                        )
                    ),
                    padding = digitKeys,
                    labelImgSrc = "caps_lock_temp"
                ),
                sound = "submit.wav"
            ),
            "KEYCODE_CAPS_LOCK_ON" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        YBoxStyle(
                            bgColor = "surfaceHeavy"
                        )
                    ),
                    padding = digitKeys,
                    labelImgSrc = "caps_lock_on"
                ),
                sound = "submit.wav"
            ),
            "KEYCODE_NUM" to sure,
            "KEYCODE_ENTER" to sure,
            "KEYCODE_SYMBOL" to symtab1Key,
            "EMOJI" to emojiKey,
            "KEYCODE_DEL" to backSpace,
            "KEYCODE_SWITCH_CHARSET" to langKey,
            "KEYCODE_SPACE" to space,
            "KEYCODE_SPACE_VOICE" to spaceVoiceRight,

            "KEYCODE_COMMA" to YKeyConfig(
                style = YKeyStyle(
                    label = YTextStyle()
                )
            ),
            "KEYCODE_PERIOD" to YKeyConfig(
                style = YKeyStyle(
                    label = YTextStyle()
                )
            )
        )
    )
    // Becomes en26BoardConfig and differs from the zh 26-key map by using altLangKey and by having
    // no apostrophe, comma or period entries; its three caps-lock entries are separate objects
    // equal in content to the zh ones.
    val altSymbolModeStyle = YKeyboardModeConfig(
        null,
        null,
        keyStyles = mapOf(
            "KEYCODE_NUM" to sure,
            "KEYCODE_ENTER" to sure,
            "KEYCODE_CAPS_LOCK" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        YBoxStyle(
                            bgColor = "surfaceHeavy"
                        )
                    ),
                    padding = digitKeys,
                    labelImgSrc = "caps_lock"
                ),
                sound = "submit.wav"
            ),
            "KEYCODE_CAPS_LOCK_TEMP" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        YBoxStyle(
                            bgColor = "surfaceHeavy"
                        )
                    ),
                    padding = digitKeys,
                    labelImgSrc = "caps_lock_temp"
                ),
                sound = "submit.wav"
            ),
            "KEYCODE_CAPS_LOCK_ON" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        YBoxStyle(
                            bgColor = "surfaceHeavy"
                        )
                    ),
                    padding = digitKeys,
                    labelImgSrc = "caps_lock_on"
                ),
                sound = "submit.wav"
            ),
            "KEYCODE_SYMBOL" to symtab1Key,
            "EMOJI" to emojiKey,
            "KEYCODE_DEL" to backSpace,
            "KEYCODE_SWITCH_CHARSET" to altLangKey,
            "KEYCODE_SPACE" to space,
            "KEYCODE_SPACE_VOICE" to spaceVoiceRight
        )
    )
    // Becomes zh9BoardConfig; here KEYCODE_DEL uses backSpaceHalf, and the map also styles
    // KEYCODE_AT, KEYCODE_SYMBOL and SIDE_SYMBOL_LIST.
    val deployModeStyle = YKeyboardModeConfig(
        null,
        null,
        keyStyles = mapOf(
            "KEYCODE_1" to YKeyConfig(
                style = YKeyStyle(
                    label = YTextStyle(
                        fontSize = 15f
                    )
                )
            ),
            "KEYCODE_NUM9" to sure,
            "KEYCODE_RESET" to sure,
            "KEYCODE_AT" to sure,
            "KEYCODE_ENTER" to sure,
            "KEYCODE_SYMBOL" to symtab1Key,
            "SIDE_SYMBOL_LIST" to symbolKey,
            "EMOJI" to emojiKey,
            "KEYCODE_DEL" to backSpaceHalf,
            "KEYCODE_SWITCH_CHARSET" to langKey,
            "KEYCODE_SPACE" to space,
            "KEYCODE_SPACE_VOICE" to spaceVoiceRight
        )
    )
    // Becomes en9BoardConfig. Unlike the zh 9-key map it has no AT or SYMBOL entry but adds the
    // three caps-lock states, whose styles set no padding.
    val altDeployModeStyle = YKeyboardModeConfig(
        null,
        null,
        keyStyles = mapOf(
            "KEYCODE_1" to YKeyConfig(
                style = YKeyStyle(
                    label = YTextStyle(
                        fontSize = 15f
                    )
                )
            ),
            "KEYCODE_NUM9" to sure,
            "KEYCODE_RESET" to sure,

            "KEYCODE_CAPS_LOCK" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        YBoxStyle(
                            bgColor = "surfaceHeavy"
                        )
                    ),
                    labelImgSrc = "caps_lock"
                ),
                sound = "submit.wav"
            ),
            "KEYCODE_CAPS_LOCK_TEMP" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        YBoxStyle(
                            bgColor = "surfaceHeavy"
                        )
                    ),
                    labelImgSrc = "caps_lock_temp"
                ),
                sound = "submit.wav"
            ),
            "KEYCODE_CAPS_LOCK_ON" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        YBoxStyle(
                            bgColor = "surfaceHeavy"
                        )
                    ),
                    labelImgSrc = "caps_lock_on"
                ),
                sound = "submit.wav"
            ),

            "KEYCODE_ENTER" to sure,
            "SIDE_SYMBOL_LIST" to symbolKey,
            "EMOJI" to emojiKey,
            "KEYCODE_DEL" to backSpaceHalf,
            "KEYCODE_SWITCH_CHARSET" to altLangKey,
            "KEYCODE_SPACE" to space,
            "KEYCODE_SPACE_VOICE" to spaceVoiceRight,
        )
    )
    // Equal in content to backMode's KEYCODE_BACK entry but a separate object, so editing one does
    // not change the other; only the num26 board uses this instance.
    val backButtonKey = YKeyConfig(
        style = YKeyStyle(
            bg = YBoxStyleWithImage(
                YBoxStyle(
                    bgColor = "primary"
                )
            ),
            bgHover = YBoxStyleWithImage(
                YBoxStyle(
                    bgColor = "surfaceHeavy"
                )
            ),
            label = YTextStyle(
                color = "textOnPrimary"
            ),
            labelImgSrc = "back",
            labelImgHoverSrc = "back_on"
        )
    )
    // Becomes num9BoardConfig; KEYCODE_SPACE is mapped to sure here, so it takes the action-key
    // style rather than the label_space image used elsewhere.
    val backMode = YKeyboardModeConfig(
        null,
        null,
        keyStyles = mapOf(
            "KEYCODE_BACK" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        YBoxStyle(
                            bgColor = "primary"
                        )
                    ),
                    bgHover = YBoxStyleWithImage(
                        YBoxStyle(
                            bgColor = "surfaceHeavy"
                        )
                    ),
                    label = YTextStyle(
                        color = "textOnPrimary"
                    ),
                    labelImgSrc = "back",
                    labelImgHoverSrc = "back_on"
                )
            ),
            "KEYCODE_DEL" to backSpaceHalf,
            "KEYCODE_SPACE" to sure,
            "KEYCODE_AT" to sure,
            "KEYCODE_ENTER" to sure,
            "KEYCODE_SYMBOL" to symtab1Key,
            "SIDE_SYMBOL_LIST" to symbolKey
        )
    )
    // Becomes num26BoardConfig. KEYCODE_SYMBOL merges sure with a 4f/2.5f/4f/7.5f padding, and
    // KEYCODE_NUM9 shows label_1234 with submit.wav; it must keep KEYCODE_SPACE and
    // KEYCODE_SPACE_VOICE entries because altLayout reads them with !!.
    val symTab1Mode1Style = YKeyboardModeConfig(
        null,
        null,
        keyStyles = mapOf(
            "KEYCODE_SYMBOL" to YKeyConfig.merge(
                sure,
                YKeyConfig(
                    style = YKeyStyle(
                        padding = listOf(4f, 2.5f, 4f, 7.5f)
                    )
                )
            ),

            "KEYCODE_BACK" to backButtonKey,
            "KEYCODE_ENTER" to sure,
            "KEYCODE_NUM9" to YKeyConfig(
                style = YKeyStyle(
                    labelImgSrc = "label_1234"
                ),
                sound = "submit.wav"
            ),
            "EMOJI" to emojiKey,
            "KEYCODE_DEL" to backSpace,
            "KEYCODE_SPACE" to space,
            "KEYCODE_SPACE_VOICE" to spaceVoiceRight
        )
    )
    // An empty keyStyles map, so the symbols board gets no per-key entries in either layout.
    val symTab1Mode2Style = YKeyboardModeConfig(
        null,
        null,
        keyStyles = emptyMap()
    )
    // Assigns the seven mode maps to their boards and sets the board background colour to bg;
    // backKey fills globalKeyConfig.
    val defaultLayout = YKeyboardConfig(
        globalBoardBg = YBoxStyleWithImage.getDefault().copy(
            boxStyle = YBoxStyle.getDefaultStyle().copy(
                bgColor = "bg"
            )
        ),
        globalKeyConfig = backKey,
        zh26BoardConfig = symbolModeStyle,
        en26BoardConfig = altSymbolModeStyle,
        zh9BoardConfig = deployModeStyle,
        en9BoardConfig = altDeployModeStyle,
        num9BoardConfig = backMode,
        num26BoardConfig = symTab1Mode1Style,
        symbolsBoardConfig = symTab1Mode2Style
    )
    // Pairs the first keyboard config with YBarStyleConfig.getDefault(); altBoardLayout below gets
    // its own getDefault() result.
    val defaultBoardLayout = YBoardLayoutModeConfig(
        barStyle = YBarStyleConfig.getDefault(),
        keyboardStyle = defaultLayout
    )
    // Same layout, with the space and voice keys also styled for their split left/right variants
    val altLayout = YKeyboardConfig(
        globalBoardBg = YBoxStyleWithImage.getDefault().copy(
            boxStyle = YBoxStyle.getDefaultStyle().copy(
                bgColor = "bg"
            )
        ),
        globalKeyConfig = backKey,
        zh26BoardConfig = symbolModeStyle.copy(
            keyStyles = symbolModeStyle.keyStyles!!.toMutableMap().apply {
                // toMutableMap produces a new map, so these puts leave symbolModeStyle itself
                // unchanged; each !! throws during initialization if the key is missing, and that
                // would make both exported layouts fail to load.
                put("KEYCODE_SPACE_LEFT", this["KEYCODE_SPACE"]!!)
                put("KEYCODE_SPACE_RIGHT", this["KEYCODE_SPACE"]!!)
                put("KEYCODE_SPACE_VOICE_LEFT", this["KEYCODE_SPACE_VOICE"]!!)
                put("KEYCODE_SPACE_VOICE_RIGHT", this["KEYCODE_SPACE_VOICE"]!!)
            }
        ),
        en26BoardConfig = altSymbolModeStyle.copy(
            keyStyles = altSymbolModeStyle.keyStyles!!.toMutableMap().apply {
                // Same four aliases for the en 26-key map, relying on altSymbolModeStyle defining
                // KEYCODE_SPACE and KEYCODE_SPACE_VOICE.
                put("KEYCODE_SPACE_LEFT", this["KEYCODE_SPACE"]!!)
                put("KEYCODE_SPACE_RIGHT", this["KEYCODE_SPACE"]!!)
                put("KEYCODE_SPACE_VOICE_LEFT", this["KEYCODE_SPACE_VOICE"]!!)
                put("KEYCODE_SPACE_VOICE_RIGHT", this["KEYCODE_SPACE_VOICE"]!!)
            }
        ),
        zh9BoardConfig = deployModeStyle.copy(),
        en9BoardConfig = altDeployModeStyle.copy(),
        num9BoardConfig = backMode.copy(),
        num26BoardConfig = symTab1Mode1Style.copy(
            keyStyles = symTab1Mode1Style.keyStyles!!.toMutableMap().apply {
                // Same aliases for the num26 map. The 9-key, num9 and symbols boards get plain
                // copy() calls with no added split-space keys.
                put("KEYCODE_SPACE_LEFT", this["KEYCODE_SPACE"]!!)
                put("KEYCODE_SPACE_RIGHT", this["KEYCODE_SPACE"]!!)
                put("KEYCODE_SPACE_VOICE_LEFT", this["KEYCODE_SPACE_VOICE"]!!)
                put("KEYCODE_SPACE_VOICE_RIGHT", this["KEYCODE_SPACE_VOICE"]!!)
            }
        ),
        symbolsBoardConfig = symTab1Mode2Style.copy()
    )
    // The only difference from defaultBoardLayout is altLayout, with its split space and voice
    // entries on three boards.
    val altBoardLayout = YBoardLayoutModeConfig(
        barStyle = YBarStyleConfig.getDefault(),
        keyboardStyle = altLayout
    )
    // Pair order is fixed here: first is the default layout, second is the split-space one, and
    // the two vals below depend on that order.
    defaultBoardLayout to altBoardLayout
}

/**
 * Reading this val, or secondaryBoardLayout, first requires the run block above to finish, so any
 * !! failure there surfaces on first access to either value.
 */
val defaultBoardLayout: YBoardLayoutModeConfig = boardLayouts.first

/**
 * Exposes altBoardLayout under a different name.
 */
val secondaryBoardLayout: YBoardLayoutModeConfig = boardLayouts.second
