package com.yb.ims.theme.skin.classic

import com.yb.ims.theme.skin.YBoardSkinConfig
import com.yb.ims.theme.skin.YBoardSkinMeta
import com.yb.ims.theme.skin.classic.portrait.defaultBoardLayout
import com.yb.ims.theme.skin.classic.portrait.secondaryBoardLayout
import com.yb.ims.theme.tokens.themeTokens

/**
 * The "square" and "landscape" modes point to the same secondaryBoardLayout object, so changing
 * that layout changes both modes.
 */
val classicSkinConfig = YBoardSkinConfig(
    meta = YBoardSkinMeta(
        name = "经典皮肤",
        type = "default",
        author = "示例作者",
        description = "键盘默认皮肤",
        preview = "",
        version = 1,
        minVersion = 1,
    ),
    tokens = themeTokens,
    fontFamily = "alipuhui",
    layoutModes = mapOf(
        "portrait" to defaultBoardLayout,
        "square" to secondaryBoardLayout,
        "landscape" to secondaryBoardLayout, // 横向布局引用square内容
    ),
)
