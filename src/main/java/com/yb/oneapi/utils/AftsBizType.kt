/*
 * Holds a business type constant, usable as an upload bizType value.
 */
package com.yb.oneapi.utils

object AftsBizType {
    const val emoticonBizType = "yboard_emoticon"
}
