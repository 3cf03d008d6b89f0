/*
 * Serializable pin holding an optional url and x/y coordinates that can be merged.
 */
package com.yb.ims.theme.style.common

import kotlinx.serialization.Serializable

@Serializable
class YPin(
    val url: String? = null,
    val x: Float = 0f,
    val y: Float = 0f
) {

    /**
     * With a non-null other, x and y always come from it, even when 0f.
     */
    fun merge(other: YPin?): YPin = YPin(
        url = other?.url ?: this.url,
        x = other?.x ?: this.x,
        y = other?.y ?: this.y
    )
}
