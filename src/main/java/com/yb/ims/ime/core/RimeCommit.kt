/*
 * Holds committed text, which defaults to an empty string when none is given.
 */
package com.yb.ims.ime.core

data class RimeCommit(
    val commitText: String = ""
) {
}
