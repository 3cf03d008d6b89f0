package com.yb.ims.theme

/** 皮肤明暗模式：跟随系统、浅色、深色 */
enum class SkinThemeMode { SYSTEM, LIGHT, DARK }
