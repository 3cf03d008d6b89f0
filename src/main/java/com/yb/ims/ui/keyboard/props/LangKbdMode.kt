package com.yb.ims.ui.keyboard.props

/** 语言键盘布局：全键盘 26 键或九宫格 */
enum class LangKbdMode { T26, T9 }
