/*
 * Holds the key string for the last input text.
 */
package com.yb.ims.util.compose

object VirtualInputConfig {
    const val lastInputTextKey = "lastInputText"
}
