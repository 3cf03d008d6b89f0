/*
 * Holds a string resource looked up once, when CS is first accessed.
 */
package com.yb.mobile.ui.theme.constants

import com.yb.mobile.R
import com.yb.mobile.utils.AppManager

/**
 * 字符串常量
 */
object CS {

    val allAi: String = AppManager.application.getString(R.string.all_ai)
}
