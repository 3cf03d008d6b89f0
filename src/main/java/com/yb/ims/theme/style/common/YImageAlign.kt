/*
 * Supplies a fixed alignment name, returned unchanged by getDefault.
 */
package com.yb.ims.theme.style.common

object YImageAlign {
    val alignment = "topStart"

    fun getDefault(): String = alignment
}
