/*
 * Sets the list length cap used by ListPreferenceResult.addValue; zero or below means no cap.
 */
package com.yb.mobile.utils.compose.hooks

data class ListPreferenceOptions(
    val maxSize: Int = 16
)
