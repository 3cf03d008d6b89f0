/*
 * Tests a whole string against a list of regexes.
 */
package com.yb.ims.util

import kotlin.jvm.JvmStatic

object StringUtils {

    @JvmStatic
    fun String.matchesAny(regexes: Array<String>): Boolean {
        // An empty string returns false even when a regex would match it.
        if (this.isEmpty())
            return false
        for (regex in regexes)
            if (Regex(regex).matches(this))
                return true
        return false
    }

}
