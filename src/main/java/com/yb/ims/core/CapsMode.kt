package com.yb.ims.core

/** 大小写状态：小写、锁定大写、临时大写（输入一个字母后恢复小写） */
enum class CapsMode { Lower, Upper, TempUpper }
