/*
 * Declares the classic skin as one value: metadata with id "default", the shared color tokens, a
 * default font name, and a layout for each screen mode key.
 */
package com.yb.ims.theme.skin.classic

import com.yb.ims.theme.skin.YBoardSkinConfig
import com.yb.ims.theme.skin.YBoardSkinMeta
import com.yb.ims.theme.skin.classic.portrait.defaultBoardLayout
import com.yb.ims.theme.skin.classic.portrait.secondaryBoardLayout
import com.yb.ims.theme.tokens.themeTokens

/**
 * Only "portrait" gets its own layout; "square" and "landscape" both point to the same
 * secondaryBoardLayout, so a change to it shows in both modes.
 */
val classicSkinConfig = YBoardSkinConfig(
    meta = YBoardSkinMeta(
        name = "经典皮肤",
        id = "default",
        author = "示例作者",
        description = "键盘默认皮肤",
        cover = "",
        version = 1,
        schemaVersion = 1,
    ),
    colorTokens = themeTokens,
    defaultFont = "alipuhui",
    layoutModeConfig = mapOf(
        "portrait" to defaultBoardLayout,
        "square" to secondaryBoardLayout,
        "landscape" to secondaryBoardLayout, // 横向布局引用square内容
    ),
)
