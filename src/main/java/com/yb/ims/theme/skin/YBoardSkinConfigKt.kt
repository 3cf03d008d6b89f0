@file:JvmName("YBoardSkinConfigKt")

package com.yb.ims.theme.skin

import com.yb.ims.theme.skin.blue.blueSkinConfig
import com.yb.ims.theme.skin.classic.classicSkinConfig
import com.yb.ims.theme.skin.pink.skinConfig

/**
 * Keys are skin names; the classic skin is registered under "default".
 */
val skinConfigs = mapOf(
    "default" to classicSkinConfig,
    "pink" to skinConfig,
    "blue" to blueSkinConfig,
)
