/*
 * Wraps a Compose state holding a string list and adds entries through addValue. addValue ignores
 * duplicates, puts the new entry first, trims to maxSize and assigns a new list to state.value.
 */
package com.yb.mobile.utils.compose.hooks

import androidx.compose.runtime.MutableState

data class ListPreferenceResult(
    val key: String,
    val options: ListPreferenceOptions,
    val state: MutableState<List<String>>
) {
    /** The current list. */
    val value: List<String>
        get() = state.value

    fun addValue(value: String) {
        if (state.value.contains(value)) {
            return
        }
        var newList: MutableList<String>
        if (state.value.size > 0) {
            newList = ArrayList(state.value)
            // Example: with [b, c] and value a, this gives [a, b, c]; if maxSize is 2 it is then
            // cut to [a, b].
            newList.add(0, value)
        } else {
            newList = ArrayList()
            newList.addAll(listOf(value))
        }
        // Keep only the newest entries when a size limit is set
        if (options.maxSize > 0 && newList.size > options.maxSize) {
            newList = newList.take(options.maxSize) as MutableList<String>
        }
        state.value = newList
    }
}
