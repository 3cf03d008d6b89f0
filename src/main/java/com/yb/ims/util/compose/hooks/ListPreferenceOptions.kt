/*
 * Holds the cap used when adding to a stored list; a maxSize of zero or below turns trimming off.
 */
package com.yb.ims.util.compose.hooks

data class ListPreferenceOptions(
    val maxSize: Int = 16
)
