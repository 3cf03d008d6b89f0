/*
 * Builds one immutable skin description by putting colour-token names, image names and sound files
 * into nested style objects, and exposes it as pinkSkinConfig. Shared key configs come first.
 * Seven YKeyboardModeConfig values, A through G, then map key-name strings to those configs and to
 * pins. Two YBoardLayoutModeConfig values give the same inputKey and mode configs to
 * YKeyboardConfig: one for portrait, and one with extra left and right key aliases for square and
 * landscape. Most entries go through createKeyConfig, which turns a background token and an
 * optional image into a YKeyConfig with a derived label style and a fixed sound.
 */
package com.yb.ims.theme.skin.pink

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
import com.yb.ims.ui.keyboard.boards.constrants.segments.altLetterKeyNames
import com.yb.ims.ui.keyboard.boards.constrants.segments.letterKeyNames

/**
 * The run block is evaluated once, when this top-level property is initialized, and its last
 * expression becomes the value. Every key config below is built inside it. A failing !! or an
 * out-of-range list index anywhere here therefore throws during that initialization, not later
 * when a key is drawn.
 */
val pinkSkinConfig = kotlin.run {

    // These are shared background boxes that carry only a colour token. letterKey uses bgKey2, and
    // plainKey uses bgKey3. This gives the two letter rows in modes A and B different backgrounds.
    val bgKey2 =
        YBoxStyleWithImage(boxStyle = YBoxStyle(bgColor = "bgKey2"))
    // bgKey3 reaches the keys only through plainKeyStyle. That covers Z through M in modes A and
    // B, KEYCODE_7 to KEYCODE_9 in C, D and E, and the second index range of F.
    val bgKey3 =
        YBoxStyleWithImage(boxStyle = YBoxStyle(bgColor = "bgKey3"))

    // This is the default style for input keys, passed positionally after globalBoardBg in both
    // layouts. YKeyStyle is built here from positional arguments, so the order of the nulls,
    // boxes, float list, text styles and tween must match its constructor. Moving one shifts every
    // later value into a different parameter. The first box sets a 12 corner radius and scale 1,
    // and the second box sets only scale 0.8. The two text styles give sizes 15 and 8 in the same
    // font. Keys built from this get input.wav, while keys from createKeyConfig always get
    // submit.wav.
    val inputKey = YKeyConfig(
        style = YKeyStyle(
            YBoxStyleWithImage(
                boxStyle = YBoxStyle(
                    bgColor = "bgKey",
                    border = 0f,
                    borderColor = "black",
                    borderRadius = 12f,
                    shadowRadius = 0f,
                    scale = 1f
                )
            ),
            YBoxStyleWithImage(boxStyle = YBoxStyle(scale = 0.8f)),
            listOf(4f, 2.5f, 4f, 2.5f),
            YTextStyle.default.copy(
                font = "fzlantyk",
                fontSize = 15f,
                color = "textKey",
                fontWeight = 900
            ),
            null,
            YImageStyle.default,
            null,
            YImageStyle.default,
            null,
            YTextStyle.default.copy(
                font = "fzlantyk",
                fontSize = 8f,
                color = "textKeyComment",
                fontWeight = 900
            ),
            null,
            YTween(100, "easeOutElastic"),
            null,
            YBoxStyleWithImage.default.copy(
                boxStyle = YBoxStyle.default.copy(
                    bgColor = "surface",
                    borderRadius = 16f,
                    shadowColor = "shadow",
                    shadowRadius = 2f
                )
            ),
            YKeySegmentStyle(
                YBoxStyle(bgColor = "surface", borderRadius = 16f, shadowColor = "shadow", shadowRadius = 2f),
                YBoxStyle(bgColor = "primary", borderRadius = 12f),
                null
            )
        ),
        sound = "input.wav"
    )
    // This is the base for deleteKey. Because an image is given and iBottom is not,
    // createKeyConfig makes its label invisible.
    val backspaceKey = createKeyConfig(
        bg = "bgKey4",
        imageName = "26_backspace"
    )
    // Only padding is set here. It differs from inputKey's 4, 2.5, 4, 2.5 list in the second
    // value, which is 7.5.
    val deleteKey2 = YKeyConfig(style = YKeyStyle(padding = listOf(4f, 7.5f, 4f, 2.5f)))
    // deleteKey is the KEYCODE_DEL entry of modes A, B and F. Through A and B it also reaches the
    // square and landscape maps. Modes C, D and E use an inline 9_backspace key instead.
    val deleteKey = YKeyConfig.merge(backspaceKey, deleteKey2)
    // This is the side-column enter key for modes C and D. Mode E uses enterNumKey instead, which
    // differs only by its image and by passing bottom as the image align.
    val enterSideKey = createKeyConfig(
        bg = "bgKeySide",
        imageName = "9_enter"
    )
    // Only mode E's KEYCODE_ENTER uses this key.
    val enterNumKey = createKeyConfig(
        bg = "bgKeySide",
        imageName = "num9_enter",
        alignment = "bottom"
    )
    // This key is built directly rather than through createKeyConfig, so it gets no derived label
    // visibility and sets no sound here. Its label sets only textBlack, and the side_symbol image
    // is aligned to the bottom with an offset of 0, -5. It is shared by the SIDE_SYMBOL_LIST
    // entries of modes C, D and E.
    val sideSymbolListKey = YKeyConfig(
        style = YKeyStyle(
            bg = YBoxStyleWithImage(
                boxStyle = YBoxStyle(bgColor = "bgKeySide"),
                imageUrl = "side_symbol",
                imageStyle = YImageStyle(align = "bottom", offset = listOf(0f, -5f))
            ),
            bgHover = null,
            label = YTextStyle(color = "textBlack")
        )
    )

    // letterKey, plainKey and the shared background boxes are single instances referenced from
    // many map entries. Changing one restyles every key that uses it, in all modes and in both
    // layouts.
    val letterKey = YKeyConfig(
        style = YKeyStyle(bg = bgKey2)
    )
    val plainKeyStyle = YKeyStyle(
        bg = bgKey3
    )
    val plainKey = YKeyConfig(style = plainKeyStyle)

    // fKey adds an image at bottomStart, with -3 as the first offset value, on top of the bgKey2
    // colour. Only mode A references it. Modes B, C, D and E rebuild an equal style inline for
    // KEYCODE_F or KEYCODE_5, so editing fKey does not change those keys.
    val fKey = YKeyConfig(
        style = YKeyStyle(
            bg = YBoxStyleWithImage(
                boxStyle = YBoxStyle(bgColor = "bgKey2"),
                imageUrl = "芋泥",
                imageStyle = YImageStyle(align = "bottomStart", offset = listOf(-3f, 0f))
            )
        )
    )

    // Modes A and B use this key, and through them so do square and landscape. C, D and F build an
    // equal config inline. Mode E's KEYCODE_SPACE uses 9_lang on bgKeySide instead.
    val spaceKey = createKeyConfig(
        bg = "bgKey4", imageName = "space"
    )

    // createKeyConfig stores sizes as the image offset, which here is -1.5, -1.2. The padding
    // passed to merge differs from inputKey's in the fourth value, which is 7.5. capsKey and
    // capsLockOnKey follow the same pattern with other images.
    val apostropheKey = YKeyConfig.merge(
        createKeyConfig(
            bg = "bgKey4",
            sizes = listOf(-1.5f, -1.2f),
            imageName = "26_分词",
        ),
        YKeyConfig(style = YKeyStyle(padding = listOf(4f, 2.5f, 4f, 7.5f))),
    )
    val capsKey = YKeyConfig.merge(
        createKeyConfig(
            bg = "bgKey4",
            imageName = "26_caps_lock",
            sizes = listOf(-1.5f, -1.2f)
        ),
        YKeyConfig(style = YKeyStyle(padding = listOf(4f, 2.5f, 4f, 7.5f))),
    )
    // Mode B rebuilds both caps entries inline with identical arguments. capsKey and capsLockOnKey
    // are therefore referenced only by mode A.
    val capsLockOnKey = YKeyConfig.merge(
        createKeyConfig(
            bg = "bgKey4",
            imageName = "26_caps_lock_on",
            sizes = listOf(-1.5f, -1.2f)
        ),
        YKeyConfig(style = YKeyStyle(padding = listOf(4f, 2.5f, 4f, 7.5f))),
    )

    // This key has a transparent background plus an image, so createKeyConfig sets no label colour
    // and hides the label. Modes A and B use it. Modes C, E and F build their own symbol key on
    // bgKey4.
    val symbolKey = createKeyConfig(bg = "transparent", imageName = "26_symbol")


    // Because a text style is passed, createKeyConfig skips its own derivation, and no visibility
    // is set here. Only mode B uses commaKey. Modes A and F define comma keys with size 20 and a
    // 5, 0 text offset.
    val commaKey = createKeyConfig(
        bg = "bgKey4",
        imageName = "comma",
        textStyle = YTextStyle(color = "textBlack"),
    )

    // Mode A maps key-name strings to configs and places one pin. mapOf keeps the last value when
    // a key string repeats, so a duplicate name would silently replace the earlier entry.
    // skinModeConfig reads KEYCODE_V, KEYCODE_G, KEYCODE_SPACE and KEYCODE_SPACE_VOICE from this
    // map with !!, so those four entries must stay.
    val pinkModeConfigA = YKeyboardModeConfig(
        null,
        null,
        keyStyles = mapOf(
            //中间行
            "KEYCODE_A" to letterKey,
            "KEYCODE_S" to letterKey,
            "KEYCODE_D" to letterKey,
            "KEYCODE_F" to fKey,
            "KEYCODE_G" to letterKey,
            "KEYCODE_H" to letterKey,
            "KEYCODE_J" to letterKey,
            "KEYCODE_K" to letterKey,
            "KEYCODE_L" to letterKey,

            "KEYCODE_APOSTROPHE" to apostropheKey,

            //下面行
            "KEYCODE_CAPS_LOCK" to capsKey,
            "KEYCODE_CAPS_LOCK_ON" to capsLockOnKey,
            "KEYCODE_Z" to plainKey,
            "KEYCODE_X" to plainKey,
            "KEYCODE_C" to plainKey,
            "KEYCODE_V" to plainKey,
            "KEYCODE_B" to plainKey,
            "KEYCODE_N" to plainKey,
            "KEYCODE_M" to plainKey,

            "KEYCODE_DEL" to deleteKey,
            "KEYCODE_SYMBOL" to symbolKey,
            "KEYCODE_NUM" to createKeyConfig(
                bg = "bgKey4",
                imageName = "bg_num",
                alignment = YImageAlign.alignment,
                label = "label_123"
            ),
            "EMOJI" to createKeyConfig(bg = "bgKey4", imageName = "26_emoji"),
            "KEYCODE_COMMA" to createKeyConfig(
                bg = "bgKey4",
                imageName = "comma",
                textStyle = YTextStyle(fontSize = 20f, color = "textBlack", offset = listOf(5f, 0f))
            ),
            "KEYCODE_SPACE" to spaceKey,
            "KEYCODE_SPACE_VOICE" to createKeyConfig(
                bg = "bgKey4",
                textStyle = YTextStyle(color = "textSub")
            ),
            "KEYCODE_PERIOD" to createKeyConfig(
                bg = "bgKey4",
                imageName = "26_period",
                textStyle = YTextStyle(fontSize = 20f, color = "textBlack", offset = listOf(5f, 0f))
            ),
            "KEYCODE_SWITCH_CHARSET" to createKeyConfig(
                bg = "bgKey4",
                alignment = "bottomEnd",
                imageName = "26_bg_lang",
                label = "lang_zh"
            ),
            "KEYCODE_ENTER" to createKeyConfig(
                bg = "bgKey4",
                imageName = "26_enter"
            )
        ),
        pins = listOf(
            YPin(url = "pin-apple-small", x = 227f, y = 54f)
        )
    )

    // Mode B follows A with a few differences. It has no KEYCODE_APOSTROPHE. Its comma uses
    // commaKey, without size or offset. Its period has a 1, 1 image offset and no font size. Its
    // charset label image is lang_en instead of lang_zh. skinModeConfig places the same !!
    // requirements on this map as on A's.
    val pinkModeConfigB = YKeyboardModeConfig(
        null,
        null,
        keyStyles = mapOf(
            "KEYCODE_A" to letterKey,
            "KEYCODE_S" to letterKey,
            "KEYCODE_D" to letterKey,
            "KEYCODE_F" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        boxStyle = YBoxStyle(bgColor = "bgKey2"),
                        imageUrl = "芋泥",
                        imageStyle = YImageStyle(
                            align = "bottomStart", offset = listOf(-3f, 0f)
                        )
                    )
                )
            ),
            "KEYCODE_G" to letterKey,
            "KEYCODE_H" to letterKey,
            "KEYCODE_J" to letterKey,
            "KEYCODE_K" to letterKey,
            "KEYCODE_L" to letterKey,

            //下面行
            "KEYCODE_CAPS_LOCK" to YKeyConfig.merge(
                createKeyConfig(
                    bg = "bgKey4",
                    imageName = "26_caps_lock",
                    sizes = listOf(-1.5f, -1.2f)
                ),
                YKeyConfig(style = YKeyStyle(padding = listOf(4f, 2.5f, 4f, 7.5f))),
            ),
            "KEYCODE_CAPS_LOCK_ON" to YKeyConfig.merge(
                createKeyConfig(
                    bg = "bgKey4",
                    imageName = "26_caps_lock_on",
                    sizes = listOf(-1.5f, -1.2f)
                ),
                YKeyConfig(style = YKeyStyle(padding = listOf(4f, 2.5f, 4f, 7.5f))),
            ),
            "KEYCODE_Z" to plainKey,
            "KEYCODE_X" to plainKey,
            "KEYCODE_C" to plainKey,
            "KEYCODE_V" to plainKey,
            "KEYCODE_B" to plainKey,
            "KEYCODE_N" to plainKey,
            "KEYCODE_M" to plainKey,
            "KEYCODE_DEL" to deleteKey,
            "KEYCODE_SYMBOL" to symbolKey,
            "KEYCODE_NUM" to createKeyConfig(
                bg = "bgKey4",
                imageName = "bg_num",
                alignment = YImageAlign.alignment,
                label = "label_123"
            ),
            "EMOJI" to createKeyConfig(bg = "bgKey4", imageName = "26_emoji"),
            "KEYCODE_COMMA" to commaKey,
            "KEYCODE_SPACE" to spaceKey,
            "KEYCODE_SPACE_VOICE" to createKeyConfig(
                bg = "bgKey4",
                textStyle = YTextStyle(color = "textSub")
            ),
            "KEYCODE_PERIOD" to createKeyConfig(
                bg = "bgKey4",
                imageName = "26_period",
                sizes = listOf(1f, 1f),
                textStyle = YTextStyle(color = "textBlack")
            ),
            "KEYCODE_SWITCH_CHARSET" to createKeyConfig(
                bg = "bgKey4",
                alignment = "bottomEnd",
                imageName = "26_bg_lang",
                label = "lang_en"
            ),
            "KEYCODE_ENTER" to createKeyConfig(
                bg = "bgKey4",
                imageName = "26_enter"
            )
        ),
        pins = listOf(
            YPin(url = "pin-apple-small", x = 227f, y = 54f)
        )
    )

    // Modes C, D and E pass a shared keyConfig as the second argument, with padding 2.5 on all
    // four sides and a label size of 15. Modes A, B, F and G pass null there. C's map uses digit
    // key names plus side keys on bgKeySide. KEYCODE_1 and KEYCODE_APOSTROPHE get the same
    // transparent 9_1 style with a 14, -12 label offset. C has two pins, where A has one.
    val pinkModeConfigC = YKeyboardModeConfig(
        null,
        keyConfig = YKeyConfig(
            style = YKeyStyle(
                padding = listOf(2.5f, 2.5f, 2.5f, 2.5f),
                label = YTextStyle(fontSize = 15f)
            )
        ),
        keyStyles = mapOf(
            "KEYCODE_1" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        boxStyle = YBoxStyle(
                            bgColor = "transparent"
                        ),
                        imageUrl = "9_1"
                    ),
                    label = YTextStyle(offset = listOf(14f, -12f))
                )
            ),
            "KEYCODE_APOSTROPHE" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        boxStyle = YBoxStyle(
                            bgColor = "transparent"
                        ),
                        imageUrl = "9_1"
                    ),
                    label = YTextStyle(offset = listOf(14f, -12f))
                )
            ),
            "KEYCODE_4" to letterKey,
            "KEYCODE_5" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        boxStyle = YBoxStyle(
                            bgColor = "bgKey2"
                        ),
                        imageUrl = "芋泥",
                        imageStyle = YImageStyle(
                            align = "bottomStart",
                            offset = listOf(-3f, 0f)
                        )
                    )
                )
            ),
            "KEYCODE_6" to letterKey,
            "KEYCODE_7" to plainKey,
            "KEYCODE_8" to plainKey,
            "KEYCODE_9" to plainKey,
            "KEYCODE_NUM9" to createKeyConfig(bg = "bgKey4", imageName = "9_num"),
            "KEYCODE_SPACE" to createKeyConfig(
                bg = "bgKey4",
                imageName = "space"
            ),
            "KEYCODE_SPACE_VOICE" to createKeyConfig(
                bg = "bgKey4",
                textStyle = YTextStyle(color = "textSub")
            ),
            "KEYCODE_DEL" to createKeyConfig(
                bg = "transparent",
                imageName = "9_backspace"
            ),
            "KEYCODE_RESET" to YKeyConfig.merge(
                createKeyConfig(
                    bg = "bgKeySide"
                ),
                YKeyConfig(
                    style = YKeyStyle(label = YTextStyle(fontSize = 15f))
                )
            ),
            "KEYCODE_AT" to createKeyConfig(
                bg = "bgKeySide",
                imageName = "9_at"
            ),
            "KEYCODE_ENTER" to enterSideKey,
            "EMOJI" to createKeyConfig(
                bg = "bgKey4",
                imageName = "9_emoji"
            ),
            "KEYCODE_SYMBOL" to createKeyConfig(
                bg = "bgKey4",
                label = "label_9_symbol",
            ),
            "KEYCODE_SWITCH_CHARSET" to createKeyConfig(
                bg = "bgKey4",
                imageName = "9_lang",
                label = "lang_zh",
            ),
            "SIDE_SYMBOL_LIST" to sideSymbolListKey,
        ),
        pins = listOf(
            YPin(url = "pin-apple-small", x = 142f, y = 98.5f),
            YPin(url = "pin-apple", x = 353f, y = 58f),
        ),
    )


    // Mode D differs from C in three ways. It drops KEYCODE_APOSTROPHE and KEYCODE_SYMBOL. It adds
    // caps lock keys that show label images on bgKeySide; with no image given, createKeyConfig
    // keeps their labels visible in textBlack. It repeats the 15 font size inside KEYCODE_1's
    // label. Its pins match C's.
    val pinkModeConfigD = YKeyboardModeConfig(
        null,
        keyConfig = YKeyConfig(
            style = YKeyStyle(
                padding = listOf(2.5f, 2.5f, 2.5f, 2.5f),
                label = YTextStyle(fontSize = 15f)
            )
        ),
        keyStyles = mapOf(
            "KEYCODE_1" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        boxStyle = YBoxStyle(
                            bgColor = "transparent"
                        ),
                        imageUrl = "9_1"
                    ),
                    label = YTextStyle(fontSize = 15f, offset = listOf(14f, -12f))
                )
            ),
            "KEYCODE_4" to letterKey,
            "KEYCODE_5" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        boxStyle = YBoxStyle(
                            bgColor = "bgKey2"
                        ),
                        imageUrl = "芋泥",
                        imageStyle = YImageStyle(
                            align = "bottomStart",
                            offset = listOf(-3f, 0f)
                        )
                    )
                )
            ),
            "KEYCODE_6" to letterKey,
            "KEYCODE_7" to plainKey,
            "KEYCODE_8" to plainKey,
            "KEYCODE_9" to plainKey,
            "KEYCODE_NUM9" to createKeyConfig(bg = "bgKey4", imageName = "9_num"),
            "KEYCODE_SPACE" to createKeyConfig(
                bg = "bgKey4",
                imageName = "space"
            ),
            "KEYCODE_SPACE_VOICE" to createKeyConfig(
                bg = "bgKey4",
                textStyle = YTextStyle(color = "textSub")
            ),
            "KEYCODE_DEL" to createKeyConfig(
                bg = "transparent",
                imageName = "9_backspace"
            ),
            "KEYCODE_RESET" to YKeyConfig.merge(
                createKeyConfig(
                    bg = "bgKeySide"
                ),
                YKeyConfig(
                    style = YKeyStyle(label = YTextStyle(fontSize = 15f))
                )
            ),
            "KEYCODE_AT" to createKeyConfig(
                bg = "bgKeySide",
                imageName = "9_at"
            ),
            "KEYCODE_CAPS_LOCK" to createKeyConfig(
                bg = "bgKeySide",
                label = "9_caps_lock"
            ),
            "KEYCODE_CAPS_LOCK_ON" to createKeyConfig(
                bg = "bgKeySide",
                label = "9_caps_lock_on"
            ),
            "KEYCODE_ENTER" to enterSideKey,
            "EMOJI" to createKeyConfig(
                bg = "bgKey4",
                imageName = "9_emoji"
            ),
            "KEYCODE_SWITCH_CHARSET" to createKeyConfig(
                bg = "bgKey4",
                imageName = "9_lang",
                label = "lang_zh",
            ),
            "SIDE_SYMBOL_LIST" to sideSymbolListKey,
        ),
        pins = listOf(
            YPin(url = "pin-apple-small", x = 142f, y = 98.5f),
            YPin(url = "pin-apple", x = 353f, y = 58f),
        ),
    )

    // Mode E has no KEYCODE_1 entry, and its KEYCODE_SPACE shows the 9_lang image aligned
    // bottomEnd. iBottom = true overrides createKeyConfig's rule, so the label stays visible even
    // though an image is set; KEYCODE_PERIOD uses the same override. Enter uses enterNumKey, and
    // KEYCODE_BACK shows a label image named back.
    val pinkModeConfigE = YKeyboardModeConfig(
        null,
        keyConfig = YKeyConfig(
            style = YKeyStyle(
                padding = listOf(2.5f, 2.5f, 2.5f, 2.5f),
                label = YTextStyle(fontSize = 15f)
            )
        ),
        keyStyles = mapOf(
            "KEYCODE_4" to letterKey,
            "KEYCODE_5" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        boxStyle = YBoxStyle(
                            bgColor = "bgKey2"
                        ),
                        imageUrl = "芋泥",
                        imageStyle = YImageStyle(
                            align = "bottomStart",
                            offset = listOf(-3f, 0f)
                        )
                    )
                )
            ),

            "KEYCODE_6" to letterKey,
            "KEYCODE_7" to plainKey,
            "KEYCODE_8" to plainKey,
            "KEYCODE_9" to plainKey,
            "KEYCODE_DEL" to createKeyConfig(
                bg = "transparent",
                imageName = "9_backspace"
            ),
            "KEYCODE_SPACE" to createKeyConfig(
                bg = "bgKeySide",
                imageName = "9_lang",
                alignment = "bottomEnd",
                iBottom = true
            ),
            "KEYCODE_AT" to createKeyConfig(
                bg = "bgKeySide",
                imageName = "9_at"
            ),
            "KEYCODE_ENTER" to enterNumKey,
            "KEYCODE_BACK" to createKeyConfig(
                bg = "bgKey4",
                label = "back"
            ),

            "KEYCODE_SYMBOL" to createKeyConfig(
                bg = "bgKey4",
                imageName = "symbol"
            ),
            "KEYCODE_PERIOD" to createKeyConfig(
                bg = "bgKey4",
                imageName = "9_period",
                iBottom = true
            ),
            "SIDE_SYMBOL_LIST" to sideSymbolListKey,
        ),
        pins = listOf(
            YPin(url = "pin-apple", x = 231f, y = 29f),
        )
    )

    // Key names here are built from the imported letterKeyNames and altLetterKeyNames lists.
    // Indexes 10 to 18 of both lists map to letterKey, and indexes 19 to 25 map to plainKey. Both
    // lists need at least 26 entries, or the indexing throws while this property initializes. If a
    // name from one list equals a name from the other, mapOf keeps only one entry, which has the
    // same config either way. The _EN comma and period variants drop the 5, 0 text offset.
    // skinModeConfig requires KEYCODE_SPACE and KEYCODE_SPACE_VOICE in this map.
    val pinkModeConfigF = YKeyboardModeConfig(
        null,
        null,
        keyStyles = mapOf(
            "KEYCODE_${letterKeyNames[10]}" to letterKey,
            "KEYCODE_${altLetterKeyNames[10]}" to letterKey,
            "KEYCODE_${letterKeyNames[11]}" to letterKey,
            "KEYCODE_${altLetterKeyNames[11]}" to letterKey,
            "KEYCODE_${letterKeyNames[12]}" to letterKey,
            "KEYCODE_${altLetterKeyNames[12]}" to letterKey,
            "KEYCODE_${letterKeyNames[13]}" to letterKey,
            "KEYCODE_${altLetterKeyNames[13]}" to letterKey,
            "KEYCODE_${letterKeyNames[14]}" to letterKey,
            "KEYCODE_${altLetterKeyNames[14]}" to letterKey,
            "KEYCODE_${letterKeyNames[15]}" to letterKey,
            "KEYCODE_${altLetterKeyNames[15]}" to letterKey,
            "KEYCODE_${letterKeyNames[16]}" to letterKey,
            "KEYCODE_${altLetterKeyNames[16]}" to letterKey,
            "KEYCODE_${letterKeyNames[17]}" to letterKey,
            "KEYCODE_${altLetterKeyNames[17]}" to letterKey,
            "KEYCODE_${letterKeyNames[18]}" to letterKey,
            "KEYCODE_${altLetterKeyNames[18]}" to letterKey,
            "KEYCODE_SYMBOL" to createKeyConfig(
                bg = "bgKey4",
                imageName = "symbol"
            ),
            "KEYCODE_${letterKeyNames[19]}" to plainKey,
            "KEYCODE_${altLetterKeyNames[19]}" to plainKey,
            "KEYCODE_${letterKeyNames[20]}" to plainKey,
            "KEYCODE_${altLetterKeyNames[20]}" to plainKey,
            "KEYCODE_${letterKeyNames[21]}" to plainKey,
            "KEYCODE_${altLetterKeyNames[21]}" to plainKey,
            "KEYCODE_${letterKeyNames[22]}" to plainKey,
            "KEYCODE_${altLetterKeyNames[22]}" to plainKey,
            "KEYCODE_${letterKeyNames[23]}" to plainKey,
            "KEYCODE_${altLetterKeyNames[23]}" to plainKey,
            "KEYCODE_${letterKeyNames[24]}" to plainKey,
            "KEYCODE_${altLetterKeyNames[24]}" to plainKey,
            "KEYCODE_${letterKeyNames[25]}" to plainKey,
            "KEYCODE_${altLetterKeyNames[25]}" to plainKey,
            "KEYCODE_DEL" to deleteKey,
            "KEYCODE_BACK" to createKeyConfig(
                bg = "bgKey4",
                label = "back"
            ),
            "KEYCODE_NUM9" to createKeyConfig(
                bg = "bgKey4",
                imageName = "bg_num",
                alignment = YImageAlign.alignment,
                label = "label_1234"
            ),
            "EMOJI" to createKeyConfig(bg = "bgKey4", imageName = "26_emoji"),
            "KEYCODE_COMMA" to createKeyConfig(
                bg = "bgKey4",
                imageName = "comma",
                textStyle = YTextStyle(fontSize = 20f, color = "textBlack", offset = listOf(5f, 0f))
            ),
            "KEYCODE_COMMA_EN" to createKeyConfig(
                bg = "bgKey4",
                imageName = "comma",
                textStyle = YTextStyle(fontSize = 20f, color = "textBlack")
            ),
            "KEYCODE_SPACE" to createKeyConfig(bg = "bgKey4", imageName = "space"),
            "KEYCODE_SPACE_VOICE" to createKeyConfig(
                bg = "bgKey4",
                textStyle = YTextStyle(color = "textSub")
            ),
            "KEYCODE_PERIOD" to createKeyConfig(
                bg = "bgKey4",
                imageName = "26_period",
                textStyle = YTextStyle(fontSize = 20f, color = "textBlack", offset = listOf(5f, 0f))
            ),
            "KEYCODE_PERIOD_EN" to createKeyConfig(
                bg = "bgKey4",
                imageName = "26_period",
                textStyle = YTextStyle(fontSize = 20f, color = "textBlack")
            ),
            "KEYCODE_SWITCH_CHARSET" to createKeyConfig(
                bg = "bgKey4",
                imageName = "26_switch_charset",
            ),
            "KEYCODE_ENTER" to createKeyConfig(
                bg = "bgKey4",
                imageName = "26_enter"
            ),
        ),
        pins = listOf(
            YPin(url = "pin-apple-small", x = 227f, y = 54f)
        )
    )
    // Mode G is keyed by the strings 11 and 23 rather than KEYCODE_ names. It passes boxStyle =
    // null, so these entries set only an image and its alignment. Unlike A through F, it passes no
    // pins argument.
    val pinkModeConfigG = YKeyboardModeConfig(
        null,
        null,
        keyStyles = mapOf(
            "11" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        boxStyle = null,
                        imageUrl = "芋泥",
                        imageStyle = YImageStyle(
                            align = "bottomStart",
                            offset = listOf(-2.5f, 0f)
                        )
                    )
                )
            ),
            "23" to YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(
                        boxStyle = null,
                        imageUrl = "pin-apple",
                        imageStyle = YImageStyle(
                            align = "topEnd"
                        )
                    )
                )
            ),
        ),
    )

    // This is the portrait layout. The mode configs follow globalBoardBg and inputKey
    // positionally, so their order decides which YKeyboardConfig parameter each one fills;
    // reordering A to G changes which mode uses which map. Its bar uses the bg colour token and
    // the fzlantyk font for composition, candidates and candidate comments, the same font given as
    // defaultFont below.
    val portraitModeConfig = YBoardLayoutModeConfig(
        barStyle = YBarStyleConfig(
            bg = YBoxStyleWithImage.default.copy(
                boxStyle = YBoxStyle.default.copy(bgColor = "bg")
            ),
            compositionFont = "fzlantyk",
            candidateFont = "fzlantyk",
            candidateCommentFont = "fzlantyk",
        ),
        keyboardStyle = YKeyboardConfig(
            globalBoardBg = YBoxStyleWithImage.default.copy(
                boxStyle = YBoxStyle.default.copy(bgColor = "bg")
            ),
            inputKey,
            pinkModeConfigA,
            pinkModeConfigB,
            pinkModeConfigC,
            pinkModeConfigD,
            pinkModeConfigE,
            pinkModeConfigF,
            pinkModeConfigG
        )
    )

    // Square and landscape layouts add left/right copies of some keys
    val skinModeConfig = YBoardLayoutModeConfig(
        barStyle = YBarStyleConfig.default,
        keyboardStyle = YKeyboardConfig(
            globalBoardBg = YBoxStyleWithImage.default.copy(
                boxStyle = YBoxStyle.default.copy(bgColor = "bg")
            ),
            inputKey,
            pinkModeConfigA.copy(
                keyStyles = pinkModeConfigA.keyStyles!!.let { keyStyles ->
                    keyStyles.toMutableMap()
                        .apply {
                            // toMutableMap copies A's map, so these aliases exist only in the
                            // square and landscape copy, and the portrait map is unchanged. The
                            // lambda reads from the original keyStyles while writing into the
                            // copy. Each _LEFT and _RIGHT entry points at the same YKeyConfig
                            // instance as its source key. !! throws a NullPointerException during
                            // initialization if A's keyStyles is null or lacks any of the four
                            // source keys.
                            put("KEYCODE_V_LEFT", keyStyles["KEYCODE_V"]!!)
                            put("KEYCODE_V_RIGHT", keyStyles["KEYCODE_V"]!!)
                            put("KEYCODE_G_LEFT", keyStyles["KEYCODE_G"]!!)
                            put("KEYCODE_G_RIGHT", keyStyles["KEYCODE_G"]!!)
                            put("KEYCODE_SPACE_LEFT", keyStyles["KEYCODE_SPACE"]!!)
                            put("KEYCODE_SPACE_RIGHT", keyStyles["KEYCODE_SPACE"]!!)
                            put("KEYCODE_SPACE_VOICE_LEFT", keyStyles["KEYCODE_SPACE_VOICE"]!!)
                            put("KEYCODE_SPACE_VOICE_RIGHT", keyStyles["KEYCODE_SPACE_VOICE"]!!)
                        }
                }
            ),
            pinkModeConfigB.copy(
                keyStyles = pinkModeConfigB.keyStyles!!.let { keyStyles ->
                    keyStyles.toMutableMap()
                        .apply {
                            // B gets the same aliasing as mode A, read from B's original map and
                            // written into its copy. B must keep KEYCODE_V, KEYCODE_G,
                            // KEYCODE_SPACE and KEYCODE_SPACE_VOICE, or this !! throws.
                            put("KEYCODE_V_LEFT", keyStyles["KEYCODE_V"]!!)
                            put("KEYCODE_V_RIGHT", keyStyles["KEYCODE_V"]!!)
                            put("KEYCODE_G_LEFT", keyStyles["KEYCODE_G"]!!)
                            put("KEYCODE_G_RIGHT", keyStyles["KEYCODE_G"]!!)
                            put("KEYCODE_SPACE_LEFT", keyStyles["KEYCODE_SPACE"]!!)
                            put("KEYCODE_SPACE_RIGHT", keyStyles["KEYCODE_SPACE"]!!)
                            put("KEYCODE_SPACE_VOICE_LEFT", keyStyles["KEYCODE_SPACE_VOICE"]!!)
                            put("KEYCODE_SPACE_VOICE_RIGHT", keyStyles["KEYCODE_SPACE_VOICE"]!!)
                        }
                }
            ),
            pinkModeConfigC.copy(),
            pinkModeConfigD.copy(),
            pinkModeConfigE.copy(),
            pinkModeConfigF.copy(
                keyStyles = pinkModeConfigF.keyStyles!!.let { keyStyles ->
                    keyStyles.toMutableMap()
                        .apply {
                            // F gets only the space and voice-space aliases; no V or G aliases are
                            // added. C, D, E and G are passed through copy() with no arguments
                            // changed.
                            put("KEYCODE_SPACE_LEFT", keyStyles["KEYCODE_SPACE"]!!)
                            put("KEYCODE_SPACE_RIGHT", keyStyles["KEYCODE_SPACE"]!!)
                            put("KEYCODE_SPACE_VOICE_LEFT", keyStyles["KEYCODE_SPACE_VOICE"]!!)
                            put("KEYCODE_SPACE_VOICE_RIGHT", keyStyles["KEYCODE_SPACE_VOICE"]!!)
                        }
                }
            ),
            pinkModeConfigG.copy()
        )
    )
    // This is the last expression of the run block, so it becomes the value of pinkSkinConfig.
    // Square and landscape share the single skinModeConfig instance, so they cannot differ without
    // a second config. Only portrait gets the custom bar style; the other two use
    // YBarStyleConfig.default.
    YBoardSkinConfig(
        meta = YBoardSkinMeta(
            name = "OHO 少女粉",
            id = "pink",
            author = "星禾",
            description = "我是小粉，真的不一样！",
            tags = listOf("可爱"),
            cover = "", version = 1,
            schemaVersion = 1
        ),
        colorTokens = pinkColors,
        defaultFont = "fzlantyk", layoutModeConfig = mapOf(
            "portrait" to portraitModeConfig,
            "square" to skinModeConfig,
            "landscape" to skinModeConfig
        )
    )
}

/**
 * Builds a YKeyConfig from a background colour token and an optional image; most map entries above
 * come from here. sizes becomes the image offset, alignment becomes the image align, and label
 * becomes labelImgSrc. Every result has comment set to null, a bgHover with a null imageUrl, and
 * submit.wav as its sound.
 */
fun createKeyConfig(
    bg: String = "transparent",
    imageName: String? = null,
    sizes: List<Float>? = null,
    alignment: String? = null,
    label: String? = null,
    iBottom: Boolean? = null,
    textStyle: YTextStyle? = null
): YKeyConfig {
    // Without an explicit text style, derive one from the background and whether an image is set
    val labelStyle = textStyle ?: YTextStyle(
        color = if (bg == "bgKey4" || bg == "bgKeySide") "textBlack" else null,
        visible = iBottom ?: (imageName == null)
    )
    // Worked cases for labelStyle: bg bgKey4 with imageName space and no iBottom gives textBlack
    // and visible false. bg transparent with 9_backspace gives a null colour and visible false.
    // bgKeySide with only the label 9_caps_lock gives textBlack and visible true. bgKeySide with
    // 9_lang and iBottom true gives visible true. A passed textStyle replaces all of this, so the
    // textSub style on KEYCODE_SPACE_VOICE sets no visibility at all.
    return YKeyConfig(
        style = YKeyStyle(
            bg = YBoxStyleWithImage(
                boxStyle = YBoxStyle(bgColor = bg).merge(null),
                imageUrl = imageName,
                imageStyle = YImageStyle(align = alignment, offset = sizes)
            ),
            bgHover = YBoxStyleWithImage(imageUrl = null),
            labelImgSrc = label,
            comment = null,
            label = labelStyle
        ),
        sound = "submit.wav"
    )
}
