/*
 * Event data holding a resource id and a width, both defaulting to zero.
 */
package com.yb.ims.eventbus

data class KbdWordTrigger(
    val resId: Int = 0,
    val width: Int = 0,
)
