/*
 * Holds the layout comment level setting, created with key "comment_level" and initial value 2.
 */
package com.yb.mobile.biz.settings.layout

import com.yb.ims.framework.PrefItem

object LayoutSettings {
    val commentLevel = PrefItem("comment_level", 2)
}
