package com.yb.ims.ui.keyboard

/** 键盘类型：语言键盘（中英 26/9 键）、数字 26 键、数字九宫格、符号 */
enum class KeyboardType { Lang, Num26, Num9, Symbol }
