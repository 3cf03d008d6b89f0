/*
 * Registers the built-in skins by name in a read-only map.
 */
@file:JvmName("YBoardSkinConfigKt")

package com.yb.ims.theme.skin

import com.yb.ims.theme.skin.blue.blueSkinConfig
import com.yb.ims.theme.skin.classic.classicSkinConfig
import com.yb.ims.theme.skin.pink.pinkSkinConfig

/**
 * The classic skin is stored under the key "default".
 */
val skinConfigs = mapOf(
    "default" to classicSkinConfig,
    "pink" to pinkSkinConfig,
    "blue" to blueSkinConfig,
)
