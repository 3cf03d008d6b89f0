/*
 * Two prebuilt keyboard mode configs that override key styles by key code. Each entry is made by
 * merging YKeyConfig.default with a partial YKeyConfig, so only the given style fields differ from
 * the default. transparentKeyboardConfig restyles KEYCODE_BACK with primary and primaryDark
 * backgrounds and KEYCODE_DEL as transparent. surfaceKeyboardConfig covers only KEYCODE_DEL, using
 * surfaceHeavy and zero padding. Both are top-level vals, built once when first accessed.
 */
package com.yb.ims.theme.skin

import com.yb.ims.theme.style.common.YBoxStyle
import com.yb.ims.theme.style.common.YBoxStyleWithImage
import com.yb.ims.theme.style.common.YKeyStyle

val transparentKeyboardConfig = run {
    //  键盘所有样式配置
    val keyboardStyleDefault = YKeyboardModeConfig(
        keyStyles = mapOf(
            "KEYCODE_BACK" to YKeyConfig.merge(
                YKeyConfig.default,
                YKeyConfig(
                    style = YKeyStyle(
                        bg = YBoxStyleWithImage(YBoxStyle("primary")),
                        bgHover = YBoxStyleWithImage(YBoxStyle("primaryDark")),
                        padding = listOf(7f, 12f, 7f, 12f)
                    )
                )
            ),
            "KEYCODE_DEL" to YKeyConfig.merge(
                YKeyConfig.default,
                YKeyConfig(
                    style = YKeyStyle(
                        bg = YBoxStyleWithImage(YBoxStyle("transparent", null, null, null, null, null, null, 0f)),
                        bgHover = YBoxStyleWithImage(YBoxStyle("transparent", null, null, null, null, null, null, 0f))
                    )
                )
            )
        )
    )
    // As the last expression, this value becomes the result of run and is what
    // transparentKeyboardConfig holds.
    keyboardStyleDefault
}

val surfaceKeyboardConfig = YKeyboardModeConfig(
    keyStyles = mapOf(
        "KEYCODE_DEL" to YKeyConfig.merge(
            YKeyConfig.default,
            YKeyConfig(
                style = YKeyStyle(
                    bg = YBoxStyleWithImage(YBoxStyle("surfaceHeavy", null, null, 0f, null, null, null, 0f, 1f)),
                    bgHover = YBoxStyleWithImage(YBoxStyle("surfaceHeavy", null, null, 0f, null, null, null, 0f, 1f)),
                    padding = listOf(0f, 0f, 0f, 0f)
                )
            )
        )

    )
)
