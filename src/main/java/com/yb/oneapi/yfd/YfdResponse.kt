/*
 * Serializable reply wrapper holding only a success flag.
 */
package com.yb.oneapi.yfd

import kotlinx.serialization.Serializable

@Serializable
data class YfdResponse(
    /*
    * 是否成功
    * */
    val success: Boolean,
)
